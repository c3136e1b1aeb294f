/*
 * Drawer entry for the subscription screen. It draws the inherited menu row and sends a tap to
 * DrawerActivityViewModel.showMySubscription.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.navigation.DrawerActivityViewModel
import se.soltavex.features.newsfeed.VMItem

/**
 * Built with the drawer's view model, so the view model must exist before this widget is created.
 */
class MenuMySubscriptionWidget(private val viewModel: DrawerActivityViewModel) : MenuItemWidget() {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {

        super.Content(vm, modifier.clickable { viewModel.showMySubscription() })
    }
}
