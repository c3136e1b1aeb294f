package se.soltavex.features.subscriptions

import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.SubscribedTopic
import se.soltavex.sdk.api.data.Topic

fun Topic.toViewModel(
    showPosition: Boolean,
    isOnboarding: Boolean = false
): VMTopic = VMTopic(
    this.id(),
    this.title(),
    this.image()?.imageAsset?.id?.let {
        // Built only when the image has an asset id; otherwise the topic gets no image.
        VMTopImage(this.image()!!.imageAsset.id)
    },
    this.source(),
    showPosition,
    isOnboarding
)

/** A followed story opens as a story feed, any other followed topic as a topic feed. */
fun SubscribedTopic.toViewModel(): VMSubscribedTopic = VMSubscribedTopic(
    topicId = topicId,
    title = title,
    pushLevel = pushLevel,
    lastUpdated = lastUpdated,
    source = if (type == "story") Source.STORY else Source.TOPIC,
    articles = emptyList()
)
