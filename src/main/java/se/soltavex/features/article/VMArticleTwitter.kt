/*
 * Models an embedded tweet within an article as a grouped feed item, carrying the tweet URL,
 * article stats, decoration and spacing.
 */
package se.soltavex.features.article

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.soltavex.features.article.widgets.ArticleTwitterWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.stats.ArticleStats

/**
 * The widget defaults to ArticleTwitterWidget, so callers may omit it.
 */
data class VMArticleTwitter(
    val tweetUrl: String,
    val articleStats: ArticleStats,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: VMItem.Widget = ArticleTwitterWidget
) : VMItem() {

    companion object {
        /**
         * Lives in the companion, so one 8 dp value is shared by every instance.
         */
        val innerPadding: Dp = 8.dp
    }
}
