/*
 * A serializable styling record whose color palette and TextStyle-to-TextStyle map both decode as
 * null when their keys are absent.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Decoration(
    @SerialName("color_palette")
    val colorPalette: ColorPalette? = null,
    @SerialName("text_styles")
    val textStyles: Map<TextStyle, TextStyle>? = null,
)
