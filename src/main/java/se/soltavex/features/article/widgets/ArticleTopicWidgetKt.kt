/*
 * Shows an article's topic heading through SubscribeTopicTitle, styled as h3 unless the topic's
 * decoration overrides it. Star clicks are reported to the topic's event tracker.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import se.soltavex.App
import se.soltavex.compose.SubscribeTopicTitle
import se.soltavex.compose.apply
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.article.VMArticleTopic

@Composable
internal fun ArticleTopicContent(
    topic: VMArticleTopic,
    modifier: Modifier
) {
    // The star callback is remembered per topic instance, so recompositions with the same topic
    // reuse one lambda and a new topic gets a fresh one.
    SubscribeTopicTitle(
        modifier = modifier.apply(topic),
        vm = topic,
        topicId = topic.topicId,
        title = topic.topicTitle,
        style = getDecorationStyleOrDefault(
            default = App.typography.h3,
            decoration = topic.decoration
        ),
        onStarClick = remember(topic) {
            {
                // Only tracked when the topic belongs to an article
                topic.article?.let {
                    topic.eventTracker.articleTopicStarClicked(
                        topicId = topic.topicId,
                        article = it
                    )
                }
            }
        }
    )
}
