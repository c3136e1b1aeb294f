/*
 * Describes a tappable link to another article, with flags for subtitle, chevron and title
 * styling. Two lazily built values hang off it: an optional divider placed before the link and the
 * route opened on tap.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleLinkWidget
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.content.Source

/**
 * Only articleId and title are required. Every flag defaults to false and every layout field to
 * null.
 */
data class VMArticleLink(
    val articleId: String,
    val title: String,
    val subtitle: String? = null,
    override var parentArticleId: String? = null,
    val showSubtitle : Boolean =  false,
    val showTitleRightChevron : Boolean =  false,
    val titleUnderlined : Boolean =  false,
    val titleUsePrimaryColor : Boolean =  false,
    override val decoration: VMDecoration? = null,
    override val groupInformation: GroupInformation? = null,
    override val spacingInformation: VMSpacingInformation? = null,
    override val widget: VMItem.Widget = ArticleLinkWidget
) : VMItem() {
    // Compact, non-sponsored articles get a line divider before the link
    override val dividerBefore: VMItem? by lazy {
        // Both checks compare against Boolean literals. A missing article or a null flag falls
        // through to the else branch, so no divider is added.
        if (article?.isCompact == true && article?.isSponsored == false) {
            VMLineDivider.lineDividerWithBackground(this)
        } else {
            null
        }
    }

    /**
     * The route is built once, on first access. Set parentArticleId before then, because a later
     * reassignment does not change the route.
     */
    override val navigationRoute by lazy {
        ArticleRoute(
            articleId = articleId,
            newsfeedContext = NewsfeedContext(
                parentArticleId = parentArticleId,
                source = Source.ARTICLE,
                newsFeedType = newsfeedType,
                articleIds = listOf(articleId),
                topBarTitle = title,
                isSwipeEnable = true
            )
        )
    }
}
