/*
 * Serializable pair of optional light and dark palettes; each is null when missing from the input.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class ColorPalette(
    val light: Palette? = null,
    val dark: Palette? = null,
)
