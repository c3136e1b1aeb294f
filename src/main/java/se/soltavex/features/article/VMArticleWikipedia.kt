/*
 * Holds the display data for a Wikipedia excerpt in an article, drawn by ArticleWikipediaWidget
 * unless another widget is passed in.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleWikipediaWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.stats.ArticleStats

data class VMArticleWikipedia(
    val title: String,
    val source: String,
    val text: String?,
    val url: String,
    val articleStats: ArticleStats,
    val openMinimal: Boolean,
    val index: Int,
    val label: String?,
    val wikipediaPageTitle: String?,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: VMItem.Widget = ArticleWikipediaWidget
) : VMItem() {

    // Compact articles get a line divider with background before this item
    override val dividerBefore: VMItem? by lazy {

        // The lazy delegate computes this once, on first read. If article is null, the let block
        // is skipped and the result is null, so no divider is placed.
        article?.let {

            if (it.isCompact) {
                VMLineDivider.lineDividerWithBackground(this)
            } else {
                // Non-compact articles get no divider before this item.
                null
            }

        }

    }

}
