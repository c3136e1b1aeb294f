package se.soltavex.compose.widget

import androidx.compose.runtime.Composable

// region MainView (Button)

internal val buttonPreview: @Composable () -> Unit = { Preview_Button_Base() }
/**
 * Calls Preview_Button_Base, so it draws exactly what buttonPreview draws.
 */
internal val buttonPreviewAlt: @Composable () -> Unit = { Preview_Button_Base() }

// endregion MainView (Button)
