/*
 * Deserializable wrapper for a response whose body carries one topic.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class TopicResponse(
    val topic: Topic,
)
