package se.soltavex.compose.widget

import androidx.compose.runtime.Composable

// region MainView (Category link)

internal val categoryLinkPreview: @Composable () -> Unit = { Preview_Base() }
/**
 * Calls Preview_Base, so it draws exactly what categoryLinkPreview draws.
 */
internal val categoryLinkPreviewAlt: @Composable () -> Unit = { Preview_Base() }

// endregion MainView (Category link)
