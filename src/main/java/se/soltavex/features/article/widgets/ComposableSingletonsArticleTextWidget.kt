/*
 * Keeps four composable lambdas as top-level values, each calling Preview_Base; the first and
 * third rely on its default argument, while the second and fourth pass false.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable

/**
 * Composable singletons for article text widget
 */
internal val articleTextPreview1: @Composable () -> Unit = {
    Preview_Base()
}

internal val articleTextPreview2: @Composable () -> Unit = {
    Preview_Base(false)
}

internal val articleTextPreview3: @Composable () -> Unit = {
    Preview_Base()
}

internal val articleTextPreview4: @Composable () -> Unit = {
    Preview_Base(false)
}
