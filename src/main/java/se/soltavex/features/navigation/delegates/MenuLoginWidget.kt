/*
 * Login entry in the navigation drawer. It draws the inherited menu row and makes it clickable so
 * that a tap opens login through SPiDManager.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.newsfeed.VMItem

object MenuLoginWidget : MenuItemWidget() {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {

        // The click is chained onto the caller's modifier, so any modifiers the caller passed
        // still apply.
        super.Content(vm, modifier.clickable(enabled = true) { SPiDManager.openLogin() })
    }
}
