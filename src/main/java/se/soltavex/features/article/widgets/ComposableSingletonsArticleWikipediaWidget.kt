package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable

/**
 * Composable singletons for article wikipedia widget
 */
internal val articleWikipediaPreview1: @Composable () -> Unit = {
    Preview_Base()
}

/**
 * Identical to the first preview: both call Preview_Base with no arguments.
 */
internal val articleWikipediaPreview2: @Composable () -> Unit = {
    Preview_Base()
}
