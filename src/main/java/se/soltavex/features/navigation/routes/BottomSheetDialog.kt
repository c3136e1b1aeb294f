/*
 * Describes a serializable navigation route that renders a bottom sheet dialog. Only
 * skipPartiallyExpanded is serialized; the drag handle and dismiss lambdas are transient, so a
 * restored route falls back to their defaults: an empty handle and a call to onBackPressed.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import se.soltavex.compose.OmniBottomSheet
import se.soltavex.compose.colors
import se.soltavex.features.navigation.Dialog
import se.soltavex.features.navigation.onBackPressed
import se.soltavex.features.newsfeed.VMItem

@Serializable
class BottomSheetDialog(
    val skipPartiallyExpanded: Boolean = true,
    @Transient private val dragHandle: (@Composable () -> Unit)? = {},
    @Transient private val onDismiss: () -> Unit = { onBackPressed() },
) : Dialog() {

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // The sheet's colours come from colors.canvas. Dismissing it runs onDismiss, which by
        // default calls onBackPressed.
        OmniBottomSheet(
            modifier = modifier,
            onDismissRequest = onDismiss,
            canvas = colors.canvas,
            skipPartiallyExpanded = skipPartiallyExpanded,
            dragHandle = dragHandle
        )
    }
}
