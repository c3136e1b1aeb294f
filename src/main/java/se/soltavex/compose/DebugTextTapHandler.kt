/*
 * Installs tap handling on a pointer input scope. A double tap opens the debug settings screen,
 * but only when this is not a production version. A long press copies debug info to the clipboard.
 */
package se.soltavex.compose

import android.content.Intent
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import se.soltavex.App
import se.soltavex.features.debug.DebugSettingsActivity
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.utils.copyDebugInfoToClipboard

internal suspend fun PointerInputScope.debugTextTapHandler() {
    detectTapGestures(
        onDoubleTap = {
            if (!isProductionVersion()) {
                App.instance.startActivity(
                    Intent(App.instance, DebugSettingsActivity::class.java).apply {
                        // When CLEAR_TASK is combined with NEW_TASK, any existing task is cleared
                        // before the settings activity starts as its new root.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
        },
        onLongPress = {
            copyDebugInfoToClipboard()
        }
    )
}
