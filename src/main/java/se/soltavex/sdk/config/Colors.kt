/*
 * Declares the named Compose Color tokens an app supplies for its palette; ColorScheme holds one
 * Colors for dark mode and one for light. Each of the 45 properties is abstract with no default,
 * so any implementation must provide them all. Because they are vals, an implementation may return
 * fixed or computed colours.
 */
package se.soltavex.sdk.config

import androidx.compose.ui.graphics.Color

interface Colors {
    abstract val backdrop: Color
    abstract val background: Color
    abstract val canvas: Color
    abstract val canvasAds: Color
    abstract val canvasAlternativeAds: Color
    abstract val canvasMessaging: Color
    abstract val canvasProminent: Color
    abstract val canvasProminentMessaging: Color
    abstract val canvasSecondary: Color
    abstract val canvasSecondaryAds: Color
    abstract val canvasTertiary: Color
    /**
     * Hover, Premium and Ads variants are separate tokens, not derived from a base colour, so each
     * must be set on its own.
     */
    abstract val component: Color
    abstract val componentAccented: Color
    abstract val componentAccentedAds: Color
    abstract val componentAccentedHover: Color
    abstract val componentAccentedHoverPremium: Color
    abstract val componentAccentedPremium: Color
    abstract val componentInactive: Color
    abstract val componentSubtle: Color
    abstract val componentSubtlest: Color
    abstract val outline: Color
    abstract val outlineAccented: Color
    abstract val outlineAccentedHover: Color
    abstract val outlineAccentedHoverPremium: Color
    abstract val outlineAccentedPremium: Color
    abstract val outlineSubtle: Color
    abstract val outlineSubtlest: Color
    abstract val skeletonOnBg: Color
    abstract val skeletonOnCanvas: Color
    abstract val surface: Color
    abstract val text: Color
    abstract val textAccented: Color
    abstract val textAccentedAds: Color
    abstract val textAccentedConstantPremium: Color
    abstract val textAccentedHover: Color
    abstract val textAccentedHoverPremium: Color
    abstract val textAccentedPremium: Color
    abstract val textDimmed: Color
    abstract val textFailure: Color
    abstract val textHover: Color
    abstract val textInactive: Color
    abstract val textNegativeConstant: Color
    abstract val textSubdued: Color
    abstract val textSubduedHover: Color
    abstract val textSuccess: Color
}
