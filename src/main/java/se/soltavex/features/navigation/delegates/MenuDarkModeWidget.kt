/*
 * Renders the dark-mode drawer entry through the base MenuItemWidget layout and makes it
 * clickable, so a tap navigates to the dark-mode screen.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import se.soltavex.App
import se.soltavex.features.navigation.navigateToDarkMode
import se.soltavex.features.newsfeed.VMItem

/**
 * A widget displaying the dark mode menu item.
 */
object MenuDarkModeWidget : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // This needs no remember keys because the handler reads the application-wide App.instance
        // rather than the composition's context.
        val onClick = remember {
            {
                navigateToDarkMode(App.instance)
            }
        }

        super.Content(vm, modifier.clickable(onClick = onClick))
    }
}
