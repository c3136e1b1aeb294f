/*
 * Serializable icon model; JSON key image_url may be absent (null), color is required.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Icon(
    @SerialName("image_url")
    val imageUrl: String? = null,
    val color: Color
)
