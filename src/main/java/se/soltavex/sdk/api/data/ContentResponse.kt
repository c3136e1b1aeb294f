/*
 * Holds a response whose JSON "articles" array maps to content, plus nullable links.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentResponse(
    @SerialName("articles")
    val content: List<FramedItem>,
    val links: Links?
)
