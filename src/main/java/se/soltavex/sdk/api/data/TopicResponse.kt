/*
 * Wraps one Topic, read from a response body under the "topic" key.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class TopicResponse(

    val topic: Topic,
)
