package se.soltavex.api

import kotlinx.serialization.Serializable

/**
 * A search result made up of topics and articles.
 */
@Serializable
data class SearchResponse(
    /** Topics in the search result. */
    val topics: List<Topic> = emptyList(),
    /** Articles in the search result. */
    val articles: List<Article> = emptyList(),
)
