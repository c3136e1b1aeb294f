/*
 * Decodes nested content item lists plus links; missing fields get defaults.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class ArticlesResponse(
    val articles: List<List<ContentItem>> = emptyList(),
    val links: Links = Links("")
)
