/*
 * Serializable width and height pair; both Ints must be present, with no range or sign checks.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class ImageSize(val width: Int, val height: Int)
