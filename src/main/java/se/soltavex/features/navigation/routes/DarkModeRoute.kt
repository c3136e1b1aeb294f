/*
 * Serializable navigation destination that shows the appearance screen under a top bar with a back
 * arrow, using the view model carried in the VMItem it receives.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import se.soltavex.features.darkmode.DarkModeScreen
import se.soltavex.features.darkmode.DarkModeViewModel
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem

@Serializable
object DarkModeRoute : Route() {
    override val topBarTitle: String = "Utseende"
    override val showTopBarBackNavigation = true

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // If the view model is of any other type, the safe cast gives null and nothing is drawn.
        val darkModeViewModel = (vm.viewModel as? DarkModeViewModel) ?: return

        DarkModeScreen(
            modifier = Modifier.fillMaxWidth(),
            viewModel = darkModeViewModel
        )
    }
}
