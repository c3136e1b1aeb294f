/*
 * Serializable icon with an optional image_url key and a required color.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class Icon(
    @SerialName("image_url")
    val imageUrl: String? = null,
    val color: Color
)
