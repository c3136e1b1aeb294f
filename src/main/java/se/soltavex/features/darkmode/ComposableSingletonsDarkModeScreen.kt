package se.soltavex.features.darkmode

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.sdk.settings.ThemeMode

/**
 * Holds one shared lambda instance, so callers reuse it instead of allocating a new one.
 */
public object `ComposableSingletons$DarkModeScreenKt` {
    // Full-width dark mode content, with the last parameter left at its default.
    internal val `lambda$-1384645459`: @Composable () -> Unit = {
        DarkModeContent(
            Modifier.fillMaxWidth(),
            ThemeMode.DARK,
            false)
    }
}
