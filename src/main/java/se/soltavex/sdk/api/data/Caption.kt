/*
 * Serializable wrapper for one string; value has no default, so decoding requires it.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Caption(
    val value: String
)
