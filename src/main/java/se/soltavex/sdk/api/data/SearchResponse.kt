/*
 * Search result holding topics and articles; either list defaults to empty when missing.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class SearchResponse(
        val topics: List<Topic> = listOf(),
        val articles: List<FramedItem> = listOf()
)
