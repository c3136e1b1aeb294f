/*
 * Supplies the light palette through the same Colors contract as CoreDarkColors, so either object
 * can be passed wherever Colors is expected. Every value is an opaque 0xAARRGGBB literal fixed at
 * compile time, with no shared state or call order.
 */
package se.soltavex.compose

import androidx.compose.ui.graphics.Color
import se.soltavex.sdk.config.Colors

object CoreLightColors : Colors {
    /**
     * Unlike the dark palette, this one gives component and componentInactive different values, so
     * inactive components stand apart only in this theme.
     */
    override val component = Color(color = 0xFF333D36)
    override val componentInactive = Color(color = 0xFFCFCECE)
    override val componentSubtle = Color(color = 0xFFEDECEC)
    override val componentSubtlest = Color(color = 0xFFF9F8F8)
    override val componentAccented = Color(color = 0xFF5C8E81)
    override val componentAccentedHover = Color(color = 0xFF447568)
    override val componentAccentedPremium = Color(color = 0xFFCD4823)
    override val componentAccentedHoverPremium = Color(color = 0xFFAF4022)
    override val componentAccentedAds = Color(color = 0xFF967259)
    override val skeletonOnBg = Color(color = 0xFFEDECEC)
    override val skeletonOnCanvas = Color(color = 0xFFF9F8F8)
    override val outline = Color(color = 0xFFDBDADA)
    override val outlineSubtle = Color(color = 0xFFE1E0E0)
    override val outlineSubtlest = Color(color = 0xFFE7E6E6)
    override val outlineAccented = Color(color = 0xFF5C8E81)
    override val outlineAccentedHover = Color(color = 0xFF447568)
    override val outlineAccentedPremium = Color(color = 0xFFCD4823)
    override val outlineAccentedHoverPremium = Color(color = 0xFFAF4022)
    /**
     * text here uses the same literal as background in CoreDarkColors (0xFF202020).
     */
    override val text = Color(color = 0xFF202020)
    override val textHover = Color(color = 0xFF151414)
    override val textInactive = Color(color = 0xFFABAAAA)
    override val textDimmed = Color(color = 0xFF757474)
    override val textSubdued = Color(color = 0xFF6F6E6E)
    override val textSubduedHover = Color(color = 0xFF696868)
    override val textAccented = Color(color = 0xFF4A7B6E)
    override val textAccentedHover = Color(color = 0xFF39695C)
    override val textAccentedPremium = Color(color = 0xFFBE4422)
    override val textAccentedHoverPremium = Color(color = 0xFFAF4022)
    override val textAccentedAds = Color(color = 0xFF967259)
    override val textAccentedConstantPremium = Color(color = 0xFFD76342)
    override val textNegativeConstant = Color(color = 0xFFFFFFFF)
    override val textSuccess = Color(color = 0xFF4E7647)
    override val textFailure = Color(color = 0xFFA30400)
    /**
     * backdrop and canvasProminent keep the dark palette's value 0xFF262626, so these surfaces
     * look the same in both themes.
     */
    override val backdrop = Color(color = 0xFF262626)
    override val background = Color(color = 0xFFF9F8F8)
    override val canvas = Color(color = 0xFFFFFFFF)
    override val canvasSecondary = Color(color = 0xFFF3F2F2)
    override val canvasTertiary = Color(color = 0xFFEDECEC)
    /**
     * The three ads canvases get distinct values here, whereas the dark palette gives canvasAds
     * and canvasSecondaryAds the same value.
     */
    override val canvasAds = Color(color = 0xFFFFF8EC)
    override val canvasSecondaryAds = Color(color = 0xFFFAF1E2)
    override val canvasAlternativeAds = Color(color = 0xFFF5EAD8)
    override val canvasProminent = Color(color = 0xFF262626)
    override val canvasMessaging = Color(color = 0xFFE8F3EA)
    /**
     * canvasProminentMessaging repeats componentAccented's literal 0xFF5C8E81, but as a separate
     * literal it can change without affecting componentAccented.
     */
    override val canvasProminentMessaging = Color(color = 0xFF5C8E81)
    override val surface = Color(color = 0xFFF9F8F8)
}
