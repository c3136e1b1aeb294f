/*
 * Map resource item in which only bounds is required; zoom, location and padding default to null.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "Map" is this subtype's serial name when ResourceItem values are serialized polymorphically.
 */
@Serializable
@SerialName("Map")
data class MapResource<T, U>(
    val zoom: Int? = null,
    val bounds: Bounds,
    val location: Location? = null,
    @SerialName("horizontal_padding")
    val horizontalPadding: HorizontalPadding? = null
) : ResourceItem()
