/*
 * Wraps an evergreen article link resource as a feed item whose route opens just that article,
 * with swiping turned off, using the parent article id and feed type the item inherits.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.EvergreenArticleLinkWidget
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.ResourceEverGreenArticleLink
import se.soltavex.sdk.api.data.ResourceItem

data class VMEvergreenArticleLink(
    override var item: ResourceItem?,
    override val widget: Widget = EvergreenArticleLinkWidget
) : VMItem() {

    override val navigationRoute: ArticleRoute? by lazy {
        // A null item or any other resource type gives no route; because the value is lazy, the
        // route is fixed at its first read, so reassigning item later does not change it.
        val evergreenArticleResource = item as? ResourceEverGreenArticleLink ?: return@lazy null

        // The feed context lists only this one article.
        ArticleRoute(
            articleId = evergreenArticleResource.articleId,
            newsfeedContext = NewsfeedContext(
                parentArticleId = parentArticleId,
                source = Source.ARTICLE,
                newsFeedType = newsfeedType,
                articleIds = listOf(evergreenArticleResource.articleId),
                topBarTitle = evergreenArticleResource.title,
                isSwipeEnable = false
            )
        )
    }
}
