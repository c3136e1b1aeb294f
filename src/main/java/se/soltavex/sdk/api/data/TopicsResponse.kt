/*
 * Serializable payload pairing a list of topics with their links.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class TopicsResponse(val topics: List<Topic>, val links: Links)
