/*
 * Holds dark and light URL strings; both are required when decoding, having no defaults.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class IconUrl(
    val dark: String,
    val light: String
)
