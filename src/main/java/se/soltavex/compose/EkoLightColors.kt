/*
 * Supplies the light palette for every Colors role as fixed ARGB constants. Primary,
 * backgroundAdditional, highlight and textTertiary match the dark palette, and the other roles
 * differ.
 */
package se.soltavex.compose

import androidx.compose.ui.graphics.Color

object EkoLightColors : Colors {
    override val primary: Color = Color(0xFFC94355)
    /**
     * premiumPrimary, backgroundTertiary and both premium backgrounds share this one value.
     */
    override val premiumPrimary: Color = Color(0xFF1A1A49)
    override val divider: Color = Color(0xFFDBCBC4)
    override val dividerSubtle: Color = Color(0xFFD6DBD6)
    override val inactive: Color = Color(0xFFC4C4C4)
    override val textPrimary: Color = Color(0xFF333333)
    override val textSecondary: Color = Color(0xFF666666)
    override val textTertiary: Color = Color(0xFFFFFFFF)
    override val premiumTextPrimary: Color = Color(0xFF333333)
    override val backgroundPrimary: Color = Color(0xFFF7EAE4)
    override val backgroundSecondary: Color = Color(0xFFE3D5CF)
    override val backgroundTertiary: Color = Color(0xFF1A1A49)
    override val surfacePrimary: Color = Color(0xFFFFFFFF)
    override val surfaceSecondary: Color = Color(0xFFEAECF3)
    override val premiumBackgroundPrimary: Color = Color(0xFF1A1A49)
    override val premiumBackgroundSecondary: Color = Color(0xFF1A1A49)
    override val backgroundAdditional: Color = Color(0xFFC3DED0)
    /**
     * backgroundPrimary's RGB with 0x80 in the alpha byte, about half opacity.
     */
    override val backgroundPrimaryHalfTransparent: Color = Color(0x80F7EAE4)
    override val highlight: Color = Color(0x00FFFFFF)
    /**
     * Same value as inactive.
     */
    override val statusBar: Color = Color(0xFFC4C4C4)
    /**
     * Same value as backgroundPrimary, so the refresh indicator blends with the page.
     */
    override val swipeRefreshBackground: Color = Color(0xFFF7EAE4)
    override val salesPosterPrimary: Color = Color(0xFF5C8E81)
}
