/*
 * Defines the named colour roles a theme must supply as Compose Color values; EkoDarkColors and
 * EkoLightColors each fill every role, so code holding a Colors reference can switch palettes
 * without changing how it reads them.
 */
package se.soltavex.compose

import androidx.compose.ui.graphics.Color

interface Colors {
    val primary: Color
    val premiumPrimary: Color
    val divider: Color
    val dividerSubtle: Color
    val inactive: Color
    val textPrimary: Color
    val textSecondary: Color
    val textTertiary: Color
    val premiumTextPrimary: Color
    val backgroundPrimary: Color
    val backgroundSecondary: Color
    val backgroundTertiary: Color
    val surfacePrimary: Color
    val surfaceSecondary: Color
    val premiumBackgroundPrimary: Color
    val premiumBackgroundSecondary: Color
    val backgroundAdditional: Color
    val backgroundPrimaryHalfTransparent: Color
    val highlight: Color
    val statusBar: Color
    val swipeRefreshBackground: Color
    val salesPosterPrimary: Color
}
