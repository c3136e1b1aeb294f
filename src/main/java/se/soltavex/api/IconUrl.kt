/*
 * Serializable pair of required strings, dark and light; decoding fails if either is absent.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class IconUrl(
    val dark: String,
    val light: String
)
