/*
 * Supplies the dark palette as a single object implementing the SDK's Colors contract, and
 * CoreLightColors fills the same properties for the light theme. Each entry is a Compose Color
 * built from a Long in 0xAARRGGBB form. Every literal here starts with FF, so all the colours are
 * fully opaque. Nothing is computed or shared at runtime: callers choose this object or the light
 * one and read its properties directly.
 */
package se.soltavex.compose

import androidx.compose.ui.graphics.Color
import se.soltavex.sdk.config.Colors

/**
 * Any abstract property later added to Colors must be overridden here and in CoreLightColors for
 * both objects to compile.
 */
object CoreDarkColors : Colors {
    /**
     * component and componentInactive share one value in this palette, so the two states look
     * alike here. They are separate literals, so editing one leaves the other unchanged.
     */
    override val component = Color(color = 0xFF3E3E3E)
    override val componentInactive = Color(color = 0xFF3E3E3E)
    override val componentSubtle = Color(color = 0xFF393838)
    override val componentSubtlest = Color(color = 0xFF2D2C2C)
    /**
     * The accented, hover and premium values are repeated as identical literals in the outline
     * group below, so keep them in step by hand if they should match.
     */
    override val componentAccented = Color(color = 0xFF6A988B)
    override val componentAccentedHover =
        Color(color = 0xFF86ACA0)

    override val componentAccentedPremium = Color(color = 0xFFD25532)
    override val componentAccentedHoverPremium = Color(color = 0xFFD96A49)
    override val componentAccentedAds = Color(color = 0xFFA5A4A4)
    override val skeletonOnBg = Color(color = 0xFF2D2C2C)
    override val skeletonOnCanvas = Color(color = 0xFF202020)
    override val outline = Color(color = 0xFF393838)
    override val outlineSubtle = Color(color = 0xFF2D2C2C)
    override val outlineSubtlest = Color(color = 0xFF151414)
    override val outlineAccented = Color(color = 0xFF6A988B)
    override val outlineAccentedHover = Color(color = 0xFF86ACA0)
    override val outlineAccentedPremium = Color(color = 0xFFD25532)
    override val outlineAccentedHoverPremium = Color(color = 0xFFD96A49)
    override val text = Color(color = 0xFFD5D4D4)
    override val textHover = Color(color = 0xFFE1E0E0)
    override val textInactive = Color(color = 0xFF636262)
    /**
     * textDimmed and textSubdued share a value only in this palette, because the light palette
     * gives them different values.
     */
    override val textDimmed = Color(color = 0xFF878686)
    override val textSubdued = Color(color = 0xFF878686)
    override val textSubduedHover = Color(color = 0xFF9F9E9E)
    override val textAccented = Color(color = 0xFF78A295)
    override val textAccentedHover = Color(color = 0xFF8DB1A5)
    override val textAccentedPremium = Color(color = 0xFFD25532)
    override val textAccentedHoverPremium = Color(color = 0xFFD76342)
    override val textAccentedAds = Color(color = 0xFFA5A4A4)
    /**
     * textAccentedConstantPremium and textNegativeConstant hold the same values in both palettes,
     * so they do not change between themes.
     */
    override val textAccentedConstantPremium = Color(color = 0xFFD76342)
    override val textNegativeConstant = Color(color = 0xFFFFFFFF)
    override val textSuccess = Color(color = 0xFF58894F)
    override val textFailure = Color(color = 0xFFF50D05)
    override val backdrop = Color(color = 0xFF262626)
    override val background = Color(color = 0xFF202020)
    override val canvas = Color(color = 0xFF0F0E0E)
    override val canvasSecondary = Color(color = 0xFF262626)
    override val canvasTertiary = Color(color = 0xFF333232)
    override val canvasAds = Color(color = 0xFF262626)
    override val canvasSecondaryAds = Color(color = 0xFF262626)
    override val canvasAlternativeAds = Color(color = 0xFF393838)
    override val canvasProminent = Color(color = 0xFF262626)
    override val canvasMessaging = Color(color = 0xFF1F3830)
    override val canvasProminentMessaging = Color(color = 0xFF225144)
    override val surface = Color(color = 0xFF202020)
}
