/*
 * Serializable navigation route that shows the account screen with a back arrow in the top bar,
 * and draws it only when the item's view model is a MenuViewModel.
 */
package se.soltavex.features.navigation.routes.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem

@Serializable
object MenuAccountRoute : Route() {
   @Transient
   override val topBarTitle = App.getInstance().getString(R.string.nav_drawer_item_membership)
   @Transient
   override val showTopBarBackNavigation = true

   @Composable
   override fun Content(modifier: Modifier, vm: VMItem) {
      // Any other view model type makes the route draw nothing, rather than fail.
      val menuViewModel = vm.viewModel as? MenuViewModel ?: return
      MenuAccountScreen(menuViewModel)
   }
}
