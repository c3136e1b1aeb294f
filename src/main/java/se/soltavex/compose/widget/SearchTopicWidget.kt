/*
 * Fits a topic from search results into the story-heading layout. It builds the SubscribedTopic
 * for the follow action from the topic's id and title and never marks it as sponsored.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.search.VMSearchTopic
import se.soltavex.sdk.api.data.SubscribedTopic

/**
 * A topic in the search results, drawn as a story heading with the follow star.
 */
object SearchTopicWidget : StoryHeadingWidget() {

    override fun isSponsored(vm: VMItem): Boolean = false

    /**
     * pushLevel is not passed, so it keeps SubscribedTopic's default.
     */
    override fun getSubscribedTopic(vm: VMItem): SubscribedTopic = (vm as VMSearchTopic).let {
        SubscribedTopic(topicId = it.id, title = it.title)
    }

    @Composable
    override fun text(vm: VMItem): AnnotatedString = AnnotatedString((vm as VMSearchTopic).title)
}
