/*
 * Hosts preview content in a Box that carries the caller's modifier, so size and padding apply
 * around it.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Frames one widget in a preview. */
@Composable
fun WidgetPreview(modifier: Modifier, content: @Composable () -> Unit) {
    Box(modifier) { content() }
}
