/*
 * A preview, marked with PreviewOmni, that draws all three Arrow icons inside PreviewSetup, each
 * stroked in the theme's secondary color.
 */
package se.soltavex.compose.icons

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.PreviewSetup

@PreviewOmni
@Composable
private fun Preview_Arrows() {
    PreviewSetup {
        Arrow.UpRight(modifier = Modifier, strokeColor = MaterialTheme.colorScheme.secondary)
        Arrow.DownRight(modifier = Modifier, strokeColor = MaterialTheme.colorScheme.secondary)
        Arrow.Right(modifier = Modifier, strokeColor = MaterialTheme.colorScheme.secondary)
    }
}
