/*
 * Logout entry in the navigation drawer. It draws the inherited menu row, and a tap deletes the
 * current Omni session.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni

object MenuLogoutWidget : MenuItemWidget() {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {

        // Each tap calls delete directly, with no confirmation step in between.
        super.Content(vm, modifier.clickable(enabled = true) { Omni.instance.session.delete() })
    }
}
