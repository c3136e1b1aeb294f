/*
 * Supplies the dark palette for every Colors role as fixed ARGB constants held in a singleton
 * object. Several roles share the same value, so changing one constant leaves its twins as they
 * are.
 */
package se.soltavex.compose

import androidx.compose.ui.graphics.Color

object EkoDarkColors : Colors {
    override val primary: Color = Color(0xFFC94355)
    override val premiumPrimary: Color = Color(0xFF979ABA)
    override val divider: Color = Color(0xFF373737)
    override val dividerSubtle: Color = Color(0xFF1C1C1C)
    override val inactive: Color = Color(0xFF373737)
    override val textPrimary: Color = Color(0xFFD6D6D6)
    override val textSecondary: Color = Color(0xFF888888)
    override val textTertiary: Color = Color(0xFFFFFFFF)
    override val premiumTextPrimary: Color = Color(0xFFD6D6D6)
    override val backgroundPrimary: Color = Color(0xFF0F0E0E)
    override val backgroundSecondary: Color = Color(0xFF1D1D1D)
    /**
     * Same value as both premium backgrounds below.
     */
    override val backgroundTertiary: Color = Color(0xFF413550)
    override val surfacePrimary: Color = Color(0xFF525252)
    override val surfaceSecondary: Color = Color(0xFF272727)
    override val premiumBackgroundPrimary: Color = Color(0xFF413550)
    override val premiumBackgroundSecondary: Color = Color(0xFF413550)
    override val backgroundAdditional: Color = Color(0xFFC3DED0)
    /**
     * Same RGB as backgroundPrimary, with 0x80 in the alpha byte for about half opacity; keep the
     * two in step if the background changes.
     */
    override val backgroundPrimaryHalfTransparent: Color = Color(0x800F0E0E)
    /**
     * An alpha byte of 00 makes this fully transparent, whatever the RGB bits hold.
     */
    override val highlight: Color = Color(0x00FFFFFF)
    /**
     * Same value as backgroundSecondary.
     */
    override val statusBar: Color = Color(0xFF1D1D1D)
    /**
     * Same value as surfaceSecondary.
     */
    override val swipeRefreshBackground: Color = Color(0xFF272727)
    override val salesPosterPrimary: Color = Color(0xFFC94355)
}
