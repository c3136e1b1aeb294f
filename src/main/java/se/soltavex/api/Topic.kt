/*
 * Models a topic as one of three serializable variants with the same fields, and exposes those
 * fields through accessors that switch on the variant so callers need no casts. Because the class
 * is sealed, adding a variant makes each when fail to compile until it gets a branch.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class Topic : ContentItem() {
    fun title() = when (this) {
        is Story -> title
        is Default -> title
        is Machine -> title
    }

    fun id() = when(this) {
        is Story -> topicId
        is Default -> topicId
        is Machine -> topicId
    }

    fun type() = when (this) {
        is Story -> "story"
        is Default -> "topic"
        is Machine -> "machine"
    }

    fun image() = when (this) {
        is Story -> image
        is Default -> image
        is Machine -> image
    }

    /**
     * The JSON key topic_id maps to topicId, and a missing image decodes as null.
     */
    @Serializable
    data class Default(
        @SerialName("topic_id")
        val topicId: String,
        val title: String,
        val image: Image? = null
    ) : Topic()

    /**
     * Serialized with the discriminator "machine".
     */
    @SerialName("machine")
    @Serializable
    data class Machine(
        @SerialName("topic_id")
        val topicId: String,
        val title: String,
        val image: Image? = null
    ) : Topic()

    @SerialName("story")
    @Serializable
    data class Story(
        @SerialName("topic_id")
        val topicId: String,
        val title: String,
        val image: Image? = null
    ) : Topic()
}
