/*
 * Picks the app's colour palette and exposes it to Compose and non-Compose code. OmniTheme chooses
 * the light or dark palette from App.configuration, builds a Material colour scheme from the same
 * fields and provides the palette through LocalColors. The colors getter prefers that provided
 * palette and otherwise falls back to the system theme, while Context.colors uses the context's
 * own dark mode.
 */
package se.soltavex.compose

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import se.soltavex.App
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.sdk.config.ColorScheme
import se.soltavex.sdk.config.Colors
import se.soltavex.utils.isInDarkMode

/**
 * The palette OmniTheme provides. Null outside an OmniTheme, where colors picks the palette from
 * the system theme.
 */
val LocalColors = staticCompositionLocalOf<Colors?> { null }

/**
 * Inside OmniTheme this follows its darkTheme argument, which may differ from the system setting;
 * outside it, this follows the system.
 */
val colors: Colors
    @Composable
    @ReadOnlyComposable
    get() = LocalColors.current ?: App.configuration.colors.of(isSystemInDarkTheme())

/**
 * For code without a composition, such as views; it reads dark mode from this context.
 */
val Context.colors: Colors
    /**
     * Renamed on the JVM so its getter does not clash with the one for the top-level colors
     * property.
     */
    @JvmName("colorsOf")
    get() = App.configuration.colors.of(isInDarkMode())

/**
 * The JvmName is needed because the colors property's getter already compiles to getColors.
 */
@Composable
@ReadOnlyComposable
@JvmName("currentColors")
fun getColors(): Colors = colors

/**
 * Renamed for the same reason, so it does not clash with the getter of Context.colors.
 */
@JvmName("colorsFor")
fun Context.getColors(): Colors = this.colors

private fun ColorScheme.of(dark: Boolean) = if (dark) this.dark else light

/**
 * The core scheme pairs a fixed dark and light palette.
 */
object CoreColorScheme : ColorScheme {
    override val dark: Colors = CoreDarkColors
    override val light: Colors = CoreLightColors
}

/**
 * Fixed colours that stay the same in light and dark themes.
 */
object OtherColors {
    val stockGreen = Color(0xFF4E7647)
    val stockRed = Color(0xFFA30400)
    val imageTextBackground = Color(0x99000000)
}

/**
 * Both branches map the same palette fields; only the light or dark Material defaults for the
 * unset roles differ.
 */
@Composable
fun OmniTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val palette = App.configuration.colors.of(darkTheme)
    val colorScheme = if (darkTheme) {
        darkColorScheme(
            primary = palette.componentAccented,
            secondary = palette.componentAccented,
            background = palette.background,
            surface = palette.surface,
            onBackground = palette.text,
            onSurface = palette.text,
        )
    } else {
        lightColorScheme(
            primary = palette.componentAccented,
            secondary = palette.componentAccented,
            background = palette.background,
            surface = palette.surface,
            onBackground = palette.text,
            onSurface = palette.text,
        )
    }
    // Providing the palette makes the colors getter inside content agree with darkTheme instead of
    // the system.
    CompositionLocalProvider(LocalColors provides palette) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}

/**
 * The receiver may be null; the colour is resolved by getPrimaryColor.
 */
val VMDecoration?.primaryColor: Color
    @Composable
    get() = getPrimaryColor(this)

/**
 * Converts with the current density; for example, 16 dp at a density of 2.5 gives 40f px.
 */
@Composable
fun Dp.dpToPx(): Float = with(LocalDensity.current) { toPx() }
