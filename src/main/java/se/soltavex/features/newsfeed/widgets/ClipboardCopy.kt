/*
 * Puts ClipData on the Compose clipboard; null data throws NullPointerException before the
 * clipboard is touched.
 */
package se.soltavex.features.newsfeed.widgets

import android.content.ClipData

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard

internal suspend fun copyClipData(
    clipboard: Clipboard,
    data: ClipData?
) {
    clipboard.setClipEntry(ClipEntry(data!!))
}
