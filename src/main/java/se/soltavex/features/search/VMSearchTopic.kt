/*
 * Represents one topic hit in the search results, drawn by SearchTopicWidget with large side
 * padding by default. Its uniqueId hashes the id and title joined together: for example, id "42"
 * and title "Sport" hash the string "42Sport". Tapping the item opens a TopicRoute that carries
 * the id, the title for the top bar and the result's source.
 */
package se.soltavex.features.search

import se.soltavex.compose.Dimen
import se.soltavex.compose.widget.SearchTopicWidget
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.features.newsfeed.UniqueId
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.content.Source

data class VMSearchTopic(
    val id: String,
    val title: String,
    val source: Source,
    override val spacingInformation: VMSpacingInformation? = VMSpacingInformation(
        leftPadding = Dimen.articleListItemMarginLarge,
        rightPadding = Dimen.articleListItemMarginLarge,
    ),
) : VMItem() {
    override val widget: Widget
        get() = SearchTopicWidget
    override val uniqueId by lazy {
        UniqueId(stringId = "$id$title".hashCode()).hashCode()
    }

    override val navigationRoute by lazy {
        TopicRoute(id = id, topBarTitle = title, source = source)
    }

    /**
     * Fixed tracking labels report every topic result as the follow button with a subscribe
     * intent.
     */
    override val trackingEngagementIntent: String = "Subscribe to topic"
    override val trackingUIElementType: String = "Button"
    override fun trackingUIElementName(): String = "Follow button on topic search result page"
}
