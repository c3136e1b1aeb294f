package se.soltavex.features.navigation.routes.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem

object MenuAdFreeRoute: Route() {
   /**
    * Both bars are hidden, so AdFreeScreen shows without the top-bar back control.
    */
   override val hideTopBar: Boolean = true
   override val hideBottomBar: Boolean = true

   @Composable
   override fun Content(modifier: Modifier, vm: VMItem) {
      AdFreeScreen()
   }
}
