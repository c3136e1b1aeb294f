/*
 * Wraps a single string id in a data class that kotlinx.serialization can encode and decode.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class ImageAsset(val id: String)
