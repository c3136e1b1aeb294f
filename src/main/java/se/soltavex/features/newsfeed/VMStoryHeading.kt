/*
 * Feed item for a story heading that opens a topic screen built from its tag id, title and source.
 * It is drawn by StoryHeadingWidget and reported to tracking as a button. By default it has only
 * horizontal padding, the large list margin on each side.
 */
package se.soltavex.features.newsfeed

import androidx.compose.ui.unit.dp

import se.soltavex.compose.Dimen
import se.soltavex.compose.widget.StoryHeadingWidget
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.StoryTeaserLayout

data class VMStoryHeading(
    val tagId: String,
    val storyTitle: String,
    val superTagTitle: String?,
    val source: Source,
    val suffix: String?,
    val suffixSeparator: String?,
    val teaserLayout: StoryTeaserLayout?,
    override val decoration: VMDecoration?,
    override val spacingInformation: VMSpacingInformation = VMSpacingInformation(
        leftPadding = Dimen.articleListItemMarginLarge,
        topPadding = 0.dp,
        rightPadding = Dimen.articleListItemMarginLarge,
        bottomPadding = 0.dp,
        innerHorizontalPadding = 0.dp
    )
) : VMItem() {

    override val widget: Widget = StoryHeadingWidget.instance

    override val trackingUIElementType: String = "Button"

    /**
     * Built once, on first access; the top bar prefers superTagTitle, so a null superTagTitle
     * falls back to storyTitle.
     */
    override val navigationRoute: TopicRoute by lazy {
        TopicRoute(
            id = tagId,
            topBarTitle = superTagTitle ?: storyTitle,
            source = source
        )
    }
}
