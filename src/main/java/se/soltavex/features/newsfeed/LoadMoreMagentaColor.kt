/*
 * Composable that always returns plain magenta, with no theme or state lookup.
 */
package se.soltavex.features.newsfeed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun loadMoreMagentaColor(): Color {
    return Color.Magenta
}
