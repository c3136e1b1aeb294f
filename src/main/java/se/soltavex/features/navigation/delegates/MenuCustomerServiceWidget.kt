/*
 * Renders the customer-service drawer entry through the base MenuItemWidget layout. It adds a
 * click handler that opens a fixed support page in ExternalUrlActivity, titled with the item's own
 * string resource.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import se.soltavex.features.external.ExternalUrlActivity
import se.soltavex.features.navigation.VMDrawerItem
import se.soltavex.features.newsfeed.VMItem

/**
 * A widget displaying the "Customer Service" menu item.
 */
object MenuCustomerServiceWidget : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // This is an unchecked cast, so any other VMItem throws ClassCastException here; after it,
        // vm is smart-cast so that titleResource is accessible.
        vm as VMDrawerItem

        val context = LocalContext.current

        // The handler is rebuilt when context or vm changes. The title is resolved only at click
        // time, so a null titleResource fails then, not during composition.
        val onClick = remember(context, vm) {
            {
                ExternalUrlActivity.openSimpleContent(
                    context,
                    "https://support.newsdesk.example/",
                    title = context.getString(vm.titleResource!!),
                )
            }
        }

        super.Content(vm, modifier.clickable(onClick = onClick))
    }
}
