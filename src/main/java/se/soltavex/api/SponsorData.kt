/*
 * Serializable sponsor record read from snake_case JSON keys; only the link URL may be null.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SponsorData(
    @SerialName("link_url")
    val linkUrl: String?,
    @SerialName("image_url")
    val imageUrl: String,
    val color: Color,
)
