/*
 * Newsfeed view model for one topic or story, taking its id, title and source from the
 * constructor.
 */
package se.soltavex.features.newsfeed

import se.soltavex.R
import se.soltavex.sdk.api.content.Source

class TopicNewsfeedViewModel(
    topicSource: Source,
    topicId: String,
    topicTitle: String,
) : NewsfeedViewModel() {

    override val id = topicId
    override val title = topicTitle
    override val contentSource = topicSource
    override val categoryOrTopicId = topicId
    /**
     * A STORY source gives the STORY listing type; any other source is treated as a topic.
     */
    override val listingType = if (Source.STORY == topicSource) NewsfeedType.STORY else NewsfeedType.TOPIC

    override val emptyListErrorText = R.string.subscriptions_tab_empty
    override val emptyListIconDefault = R.drawable.ic_subscription_star

    init {
        init()
    }
}
