/*
 * Holds a theme's colours as optional hex strings decoded from snake_case JSON keys, plus five
 * built-in palettes chosen by the configured app. Each built-in palette reads Omni.config.appName
 * only on first access and then keeps that result, so the config must be set before any palette is
 * read, and later config changes are not picked up. Any field a palette leaves null carries no
 * colour.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni
import se.soltavex.sdk.config.AppName

/**
 * Every field defaults to null, so JSON that lacks any of these keys still decodes; fields without
 * SerialName use the property name as their key.
 */
@Serializable
data class Palette(
    val primary: String? = null,
    @SerialName("background_secondary")
    val backgroundSecondary: String? = null,
    @SerialName("background_primary")
    val backgroundPrimary: String? = null,
    @SerialName("text_primary")
    val textPrimary: String? = null,
    @SerialName("text_secondary")
    val textSecondary: String? = null,
    val divider: String? = null,
    @SerialName("surface_primary")
    val surfacePrimary: String? = null,
    @SerialName("surface_secondary")
    val surfaceSecondary: String? = null,
    val inactive: String? = null,
    val highlight: String? = null,
    @SerialName("premium_primary")
    val premiumPrimary: String? = null,
    @SerialName("premium_background_primary")
    val premiumBackgroundPrimary: String? = null,
    @SerialName("premium_background_secondary")
    val premiumBackgroundSecondary: String? = null,
    @SerialName("premium_text_primary")
    val premiumTextPrimary: String? = null
) {

    // Built-in palettes, chosen by the configured app.
    companion object {
        /**
         * The when has no else branch, so it compiles only because these two branches cover every
         * AppName; a new app name needs a branch in all five palettes. The two background fields
         * are given the same value here and in every palette below that sets them.
         */
        val nativePaletteLight: Palette by lazy {
            when (Omni.config.appName) {
                AppName.OMNI -> {
                    Palette(
                        primary = "#967259FF",
                        backgroundSecondary = "#fff8ecff",
                        backgroundPrimary = "#fff8ecff",
                    )
                }

                AppName.OMNI_EKONOMI -> {
                    Palette(
                        primary = "#7d5745FF",
                        backgroundSecondary = "#ffffffff",
                        backgroundPrimary = "#ffffffff",
                    )
                }
            }
        }

        /**
         * Both apps get the same colours for this dark palette.
         */
        val nativePaletteDark: Palette by lazy {
            when (Omni.config.appName) {
                AppName.OMNI -> {
                    Palette(
                        primary = "#9f9e9eFF",
                        backgroundSecondary = "#494949ff",
                        backgroundPrimary = "#494949ff",
                    )
                }

                AppName.OMNI_EKONOMI -> {
                    Palette(
                        primary = "#9f9e9eFF",
                        backgroundSecondary = "#494949ff",
                        backgroundPrimary = "#494949ff",
                    )
                }
            }
        }
        /**
         * These palettes set only the primary colour and the two backgrounds, like the native
         * ones, with different values.
         */
        val XandrContentDisplayPaletteLight: Palette by lazy {
            when (Omni.config.appName) {
                AppName.OMNI -> {
                    Palette(
                        primary = "#967259FF",
                        backgroundSecondary = "#f5ead8ff",
                        backgroundPrimary = "#f5ead8ff",
                    )
                }
                AppName.OMNI_EKONOMI -> {
                    Palette(
                        primary = "#ffffFFFF",
                        backgroundSecondary = "#fff8ecff",
                        backgroundPrimary = "#fff8ecff",
                    )
                }
            }
        }
        val XandrContentDisplayPaletteDark: Palette by lazy {
            when (Omni.config.appName) {
                AppName.OMNI -> {
                    Palette(
                        primary = "#9f9e9eFF",
                        backgroundSecondary = "#393838ff",
                        backgroundPrimary = "#393838ff",
                    )
                }
                // This is the only built-in palette that sets textSecondary; the others leave it
                // null.
                AppName.OMNI_EKONOMI -> {
                    Palette(
                        primary = "#9f9e9eFF",
                        backgroundSecondary = "#515050ff",
                        backgroundPrimary = "#515050ff",
                        textSecondary = "#d6d6d6ff"
                    )
                }
            }
        }

        /**
         * None of the premium-prefixed fields are set here; only primary is given, and only for
         * OMNI.
         */
        val premiumPalette: Palette by lazy {
            when (Omni.config.appName) {
                AppName.OMNI -> {
                    Palette(
                        primary = "#de5e3aff",
                    )
                }

                AppName.OMNI_EKONOMI -> {
                    // Every field is left null, so this palette supplies no colours for this app.
                    Palette()
                }
            }
        }
    }
}
