package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A named box of teasers; a dynamic box is filled by the backend per user.
 */
@Serializable
@SerialName("Box")
data class Box(
    val name: String? = null,
    @SerialName("is_dynamic") val isDynamicBox: Boolean = false,
) : ContentItem()
