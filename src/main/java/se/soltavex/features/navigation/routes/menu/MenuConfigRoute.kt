/*
 * A serializable route with a back arrow and a title string read once from app resources,
 * rendering MenuConfigScreen for the item's MenuViewModel.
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
object MenuConfigRoute: Route() {
    override val topBarTitle: String = App.instance.getString(R.string.menu_adapt)
    override val showTopBarBackNavigation: Boolean = true

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // Any other view model type draws nothing instead of failing the cast.
        val viewModel = vm.viewModel as? MenuViewModel ?: return
        MenuConfigScreen(viewModel)
    }
}
