/*
 * Styling settings that pair an optional light and dark color palette with a map from text styles
 * to text styles, plus ready-made presets.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Decoration(
    @SerialName("color_palette")
    val colorPalette: ColorPalette? = null,
    @SerialName("text_styles")
    val textStyles: Map<TextStyle, TextStyle>? = null
) {
    companion object {
        /**
         * Both fields stay null.
         */
        val default = Decoration()

        /**
         * Uses one palette for both light and dark.
         */
        val premium = Decoration(
            colorPalette = ColorPalette(
                light = Palette.premiumPalette,
                dark = Palette.premiumPalette
            )
        )

        val native = Decoration(
            colorPalette = ColorPalette(
                light = Palette.nativePaletteLight,
                dark = Palette.nativePaletteDark
            )
        )

        /**
         * Maps only H1 and BODY to their CD styles; other styles have no entry.
         */
        val contentDisplay = Decoration(
            colorPalette = ColorPalette(
                light = Palette.XandrContentDisplayPaletteLight,
                dark = Palette.XandrContentDisplayPaletteDark
            ),
            textStyles = mapOf(
                TextStyle.H1 to TextStyle.CD_H1,
                TextStyle.BODY to TextStyle.CD_BODY
            )
        )
    }
}
