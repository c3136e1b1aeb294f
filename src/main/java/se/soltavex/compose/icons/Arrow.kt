/*
 * Three composable arrow icons, each passing a fixed vector path string, the caller's modifier and
 * the caller's stroke color to DrawFromPath, with coordinates between 1.5 and 22.5.
 */
package se.soltavex.compose.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import se.soltavex.compose.DrawFromPath

object Arrow {
    @Composable
    fun UpRight(modifier: Modifier, strokeColor: Color) {
        // All three strokes meet at (21,3): one along the top edge, one down the right edge and
        // the diagonal from (3,21), so the head sits at the top-right corner.
        DrawFromPath(
            modifier = modifier,
            pathData = "M3,3H21M21,3V21M21,3L3,21",
            strokeColor = strokeColor
        )
    }
    @Composable
    fun DownRight(modifier: Modifier, strokeColor: Color) {
        // The same shape, meeting at (21,21) instead.
        DrawFromPath(
            modifier = modifier,
            pathData = "M3,3L21,21M21,21V3M21,21H3",
            strokeColor = strokeColor
        )
    }
    @Composable
    fun Right(modifier: Modifier, strokeColor: Color) {
        // A shaft from (1.5,12) to the tip (22.5,12), with head strokes back to (12,1.5) and
        // (12,22.5).
        DrawFromPath(
            modifier = modifier,
            pathData = "M1.5,12H22.5M22.5,12L12,1.5M22.5,12L12,22.5",
            strokeColor = strokeColor
        )
    }
}
