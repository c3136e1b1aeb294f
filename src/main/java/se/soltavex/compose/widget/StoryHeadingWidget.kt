/*
 * Renders a feed row heading a story. Content reads the subscribed-topic list from settings and
 * builds a topic for the heading whose push level matches the user's current subscription.
 * Unsponsored headings show a clickable topic title: tapping it opens the subscribe dialog and
 * logs a click. Sponsored headings show plain text. Both paths use text, which picks its colours
 * through firstColor and the heading's decoration.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.compose.TopicTitle
import se.soltavex.compose.apply
import se.soltavex.compose.dialog.SubscribeTopicDialog
import se.soltavex.compose.getColors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.events.EventTracker
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMStoryHeading
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.StoryTeaserLayout
import se.soltavex.sdk.api.data.SubscribedTopic
import se.soltavex.sdk.util.runBlockingFirst

open class StoryHeadingWidget : VMItem.Widget, KoinComponent {

    companion object {
        /**
         * Shared instance for callers that don't need a subclass. Subclasses can change textStyle,
         * isSponsored, getSubscribedTopic and text.
         */
        val instance: VMItem.Widget = StoryHeadingWidget()
    }

    open val textStyle: TextStyle = App.typography.overline

    private val eventTracker: EventTracker by inject()

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Declared var because the block below may replace it with a copy that carries the live
        // push level. Content needs a VMStoryHeading unless getSubscribedTopic is overridden,
        // because the default casts without a check.
        var topic = getSubscribedTopic(vm)
        // The initial value comes from runBlockingFirst on the same flow. Later emissions
        // recompose the row.
        val subscribedTopic = Omni.instance.settings.subscribedTopicsFlow.collectAsStateWithLifecycle(
            runBlockingFirst { Omni.instance.settings.subscribedTopicsFlow }
        ).value?.firstOrNull {
            // Yields null when the list is null or has no entry with this topicId, and that null
            // becomes -1 below.
            it.topicId == topic.topicId
        }
        Row(
            modifier = modifier.apply(vm)
                .fillMaxWidth()
                .wrapContentHeight()
                .heightIn(min = 55.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Any item that isn't a VMStoryHeading counts as unsponsored, because the safe cast
            // yields null, which never equals SPONSORED.
            if (!isSponsored(vm)) {
                // -1 marks a topic the user is not subscribed to
                val pushLevel = subscribedTopic?.pushLevel ?: -1
                // Copies only on a change, so a matching level keeps the original topic object.
                if (topic.pushLevel != pushLevel) {
                    topic = topic.copy(pushLevel = pushLevel)
                }
                TopicTitle(
                    topic = topic,
                    title = text(vm),
                    style = textStyle,
                    showAvatar = false,
                    onTitleClick = {
                        vm.onItemClick()
                    },
                    onClick = {
                        SubscribeTopicDialog.showDialogOrLogin(topic)
                        eventTracker.click(vm)
                    },
                )
            } else {
                // The weight makes the text take the row's remaining width.
                Text(
                    text = text(vm),
                    modifier = Modifier
                        .weight(
                            weight = 1f
                        )
                        .padding(Dimen.articleListItemMarginLarge),
                    color = getColors().text,
                    style = textStyle
                )
            }
        }
    }

    open fun isSponsored(vm: VMItem): Boolean {
        return (vm as? VMStoryHeading)?.teaserLayout == StoryTeaserLayout.SPONSORED
    }

    /**
     * The tag id becomes the topicId that the subscription lookup in Content matches on.
     */
    open fun getSubscribedTopic(vm: VMItem): SubscribedTopic = (vm as VMStoryHeading).run {
        SubscribedTopic(
            topicId = tagId,
            title = storyTitle
        )
    }

    /**
     * PASSION teasers take the decoration colour derived from the text colour. Other headings take
     * the one derived from the accent colour. Items that aren't headings use the plain text
     * colour.
     */
    @Composable
    private fun firstColor(item: VMItem): Color = getColors().let { colors ->
        (item as? VMStoryHeading)?.run {
            val color = getDecorationStyleOrDefault(colors.componentAccented, decoration)
            val colorText = getDecorationStyleOrDefault(colors.text, decoration)
            if (teaserLayout == StoryTeaserLayout.PASSION) colorText else color
        } ?: colors.text
    }

    @Composable
    open fun text(vm: VMItem): AnnotatedString = (vm as? VMStoryHeading)?.let { heading ->
        val textColor = getColors().text
        // The colour is converted to ARGB here and turned back into a Color for the title span.
        val textDecorationStyle =
            getDecorationStyleOrDefault(textColor, heading.decoration).toArgb()
        val sponsored = heading.teaserLayout == StoryTeaserLayout.SPONSORED
        val color = firstColor(vm)
        buildAnnotatedString {
            // Example: superTagTitle "Sport" and storyTitle "Cup" give "SPORT | " in firstColor,
            // then "CUP" in the decoration text colour. Without a superTagTitle the result is just
            // "CUP", plus the separator and suffix when the heading is sponsored.
            if (heading.superTagTitle.isNullOrEmpty()) {
                withStyle(SpanStyle(color = color)) {
                    append(heading.storyTitle.uppercase())
                }
                if (sponsored) {
                    withStyle(SpanStyle(color = color)) {
                        append("${heading.suffixSeparator}${heading.suffix}".uppercase())
                    }
                }
            } else {
                withStyle(SpanStyle(color = color)) {
                    append("${heading.superTagTitle} | ".uppercase())
                }
                withStyle(SpanStyle(color = Color(textDecorationStyle))) {
                    append(heading.storyTitle.uppercase())
                }
            }
        }
    } ?: AnnotatedString("")
}
