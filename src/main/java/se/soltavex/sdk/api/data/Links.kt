/*
 * Holds the next and self link strings; decoding fails if either key is missing.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Links(
    val next: String,
    val self: String
)
