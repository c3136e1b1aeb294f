/*
 * Deserializable response listing several topics, with the links sent beside them.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class TopicsResponse(
    val topics: List<Topic>,
    val links: Links,
)
