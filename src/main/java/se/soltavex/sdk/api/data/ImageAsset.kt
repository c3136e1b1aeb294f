/*
 * Serializable image reference: an id that must be present and an optional ImageSize, which is
 * null when missing from the input.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class ImageAsset(val id: String, val size: ImageSize? = null)
