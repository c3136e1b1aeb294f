/*
 * Feed item linking to a story's topic screen, drawn by StoryLinkWidget.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.StoryLinkWidget
import se.soltavex.features.navigation.Route
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.sdk.api.content.Source

data class VMStoryLink(
    val tagId: String,
    val storyTitle: String,
    val usePassionColor: Boolean,
    val source: Source,
    override val decoration: VMDecoration?
) : VMItem() {

    override val widget: Widget = StoryLinkWidget

    /**
     * Built once, on first access; unlike VMStoryHeading, the top bar title is always storyTitle.
     */
    override val navigationRoute: Route by lazy {
        TopicRoute(
            id = tagId,
            topBarTitle = storyTitle,
            source = source
        )
    }
}
