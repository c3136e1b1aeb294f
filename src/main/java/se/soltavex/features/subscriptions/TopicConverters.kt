package se.soltavex.features.subscriptions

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
