package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

/**
 * Content feed response containing articles and pagination links.
 *
 * Each article is a [List] of [ContentItem].
 *
 * @property articles List of article groups
 * @property links Pagination links for loading more content
 */
@Serializable
data class ArticlesResponse(
    val articles: List<List<ContentItem>> = emptyList(),
    val links: Links = Links("", ""),
)
