/*
 * Models a serializable topic as one of three variants with the same topic_id, title and optional
 * image, read through accessors that switch on the variant so callers need no cast.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.api.content.Source

@Serializable
sealed class Topic: ContentItem() {

    /**
     * Without a SerialName, its class discriminator is its fully qualified class name, unlike
     * Story and Machine.
     */
    @Serializable
    data class Default(
        @SerialName("topic_id")
        val topicId: String,
        val title: String,
        val image: Image? = null
    ): Topic()

    @Serializable
    @SerialName("story")
    data class Story(
        @SerialName("topic_id")
        val topicId: String,
        val title: String,
        val image: Image? = null
    ): Topic()

    @Serializable
    @SerialName("machine")
    data class Machine(
        @SerialName("topic_id")
        val topicId: String,
        val title: String,
        val image: Image? = null
    ): Topic()

    fun title(): String {
        /**
         * This when covers every sealed variant, so adding a variant fails to compile until each
         * accessor handles it.
         */
        return when (this) {
            is Default -> this.title
            is Story -> this.title
            is Machine -> this.title
        }
    }

    fun id(): String {
        return when (this) {
            is Default -> this.topicId
            is Story -> this.topicId
            is Machine -> this.topicId
        }
    }

    fun source(): Source {
        // Machine and Default both map to TOPIC.
        return if (this is Story) Source.STORY else Source.TOPIC
    }

    fun image(): Image? {
        return when (this) {
            is Default -> this.image
            is Story -> this.image
            is Machine -> this.image
        }
    }
}
