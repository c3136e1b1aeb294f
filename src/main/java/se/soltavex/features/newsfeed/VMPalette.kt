/*
 * Holds a nullable Int for each named palette role, with a separate premium group; any field may
 * be null, so each reader needs its own fallback.
 */
package se.soltavex.features.newsfeed

data class VMPalette(
    val primary: Int?,
    val backgroundSecondary: Int?,
    val backgroundPrimary: Int?,
    val textPrimary: Int?,
    val textSecondary: Int?,
    val divider: Int?,
    val surfacePrimary: Int?,
    val surfaceSecondary: Int?,
    val inactive: Int?,
    val highlight: Int?,
    val premiumPrimary: Int?,
    val premiumBackgroundPrimary: Int?,
    val premiumBackgroundSecondary: Int?,
    val premiumTextPrimary: Int?
)
