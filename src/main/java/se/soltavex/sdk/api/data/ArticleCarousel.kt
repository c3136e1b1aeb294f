/*
 * Serializable content item that groups a list of nested content items as a carousel.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ArticleCarousel")
data class ArticleCarousel(
    val articles: List<ContentItem>
) : ContentItem()
