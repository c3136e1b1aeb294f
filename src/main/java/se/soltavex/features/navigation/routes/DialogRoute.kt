/*
 * Shows caller-supplied composable content as a dialog destination: showDialog stores the content
 * and then navigates here, Content invokes it, and dismissDialog clears it before going back.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import se.soltavex.features.navigation.Dialog
import se.soltavex.features.navigation.onBackPressed
import se.soltavex.features.newsfeed.VMItem

@Serializable
class DialogRoute : Dialog() {
    companion object {
        /**
         * All instances share this one slot, so a later showDialog replaces any earlier content.
         */
        private var dialogContent: (@Composable () -> Unit)? = null
        fun dismissDialog() {
            dialogContent = null
            onBackPressed()
        }
    }

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        dialogContent?.invoke()
    }

    fun showDialog(
        content: @Composable () -> Unit,
    ) {
        dialogContent = content
        this.navigate()
    }
}
