/*
 * Serializable pair of optional light and dark Palette values, each defaulting to null when
 * absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class ColorPalette(val light: Palette? = null, val dark: Palette? = null)
