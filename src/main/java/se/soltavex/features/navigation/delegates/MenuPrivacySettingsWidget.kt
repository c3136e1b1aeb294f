/*
 * Makes a drawer row clickable with a privacy action chosen by the item's type. A VMDrawerMyPage
 * row calls openPSUI on the injected DrawerActivityViewModel, and a VMDrawerTCF row loads the
 * SourcePointManager privacy manager. Any other row still gets a click that does nothing.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import se.soltavex.features.navigation.DrawerActivityViewModel
import se.soltavex.features.navigation.VMDrawerMyPage
import se.soltavex.features.navigation.VMDrawerTCF
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.tcf.SourcePointManager

class MenuPrivacySettingsWidget(
    private val viewModel: DrawerActivityViewModel
) : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The lambda is keyed on both the item and this widget instance, so a new item or a new
        // viewModel holder rebuilds the captured action.
        val clickAction = remember(vm, this) {
            {
                when (vm) {
                    is VMDrawerMyPage -> {
                        viewModel.openPSUI()
                    }
                    is VMDrawerTCF -> {
                        SourcePointManager.loadPrivacyManager()
                    }
                    else -> {
                        // Do nothing
                    }
                }

                Unit
            }
        }

        super.Content(vm, modifier.clickable(onClick = clickAction))
    }
}
