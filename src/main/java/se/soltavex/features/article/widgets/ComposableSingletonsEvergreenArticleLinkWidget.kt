package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable

/**
 * Composable singletons for evergreen article link widget
 */
internal val evergreenArticleLinkPreview1: @Composable () -> Unit = {
    Preview_Base()
}

/**
 * Identical to the first preview: both call Preview_Base with no arguments.
 */
internal val evergreenArticleLinkPreview2: @Composable () -> Unit = {
    Preview_Base()
}
