/*
 * Makes a drawer row clickable so that a tap opens the configured publisher link in
 * ExternalUrlActivity, using the row's own title text as the screen title.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import se.soltavex.App
import se.soltavex.features.external.ExternalUrlActivity
import se.soltavex.features.navigation.VMDrawerItem
import se.soltavex.features.newsfeed.VMItem

object MenuPublisherWidget : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        val context = LocalContext.current
        // This statement-level cast fails during composition for a non-VMDrawerItem, before any
        // tap.
        vm as VMDrawerItem
        val callback = remember(context, vm) {
            {
                // The title is resolved at tap time, and the non-null assertion throws if the item
                // has no title resource.
                val title = context.getString((vm as VMDrawerItem).titleResource!!)
                ExternalUrlActivity.openSimpleContent(context, App.configuration.publisherLink, title = title)
                Unit
            }
        }

        super.Content(vm, modifier.clickable(onClick = callback))
    }
}
