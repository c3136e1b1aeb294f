/*
 * Models a followed topic as a feed item drawn with the carousel widget, with large left and right
 * article margins by default. Its navigation route opens that topic's feed under the topic's
 * title.
 */
package se.soltavex.features.subscriptions

import se.soltavex.compose.Dimen
import se.soltavex.compose.widget.CarouselWidget
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.content.Source

data class VMSubscribedTopic(
    val topicId: String,
    val title: String,
    var pushLevel: Int = 0,
    val lastUpdated: String? = null,
    val source: Source,
    var articles: List<VMItem>,
    override val spacingInformation: VMSpacingInformation? = VMSpacingInformation(
        leftPadding = Dimen.articleListItemMarginLarge,
        rightPadding = Dimen.articleListItemMarginLarge
    )
) : VMItem() {

    override val widget: Widget = CarouselWidget

    /**
     * Built on first access from topicId, title and source, which are all vals, so the cached
     * route cannot fall out of step with them.
     */
    override val navigationRoute: TopicRoute by lazy {
        TopicRoute(
            id = topicId,
            topBarTitle = title,
            source = source
        )
    }
}
