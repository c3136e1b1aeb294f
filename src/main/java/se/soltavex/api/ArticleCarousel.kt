/*
 * A ContentItem subtype selected by the serial name "ArticleCarousel"; its articles can be any
 * ContentItem subtype.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ArticleCarousel")
data class ArticleCarousel(
    val articles: List<ContentItem>,
) : ContentItem()
