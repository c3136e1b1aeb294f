/*
 * Drawer entry for the account screen. It draws the inherited menu row and passes a tap to
 * DrawerActivityViewModel.showMyAccount.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.navigation.DrawerActivityViewModel
import se.soltavex.features.newsfeed.VMItem

/**
 * A class rather than an object, because each instance holds the view model it reports taps to.
 */
class MenuMyAccountWidget(private val viewModel: DrawerActivityViewModel) : MenuItemWidget() {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {

        super.Content(vm, modifier.clickable { viewModel.showMyAccount() })
    }
}
