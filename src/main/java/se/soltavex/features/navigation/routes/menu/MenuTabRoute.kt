/*
 * Top-level menu tab that builds its bottom-bar entry and renders MenuScreen with the top bar
 * hidden. Content stores the current MenuViewModel in a shared field, and the entry's reselection
 * and navigation callbacks read that field later, so they only take effect once the tab has
 * composed.
 */
package se.soltavex.features.navigation.routes.menu

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.features.navigation.BottomBarItem
import se.soltavex.features.navigation.Route
import se.soltavex.features.navigation.TopLevel
import se.soltavex.features.newsfeed.VMItem

@Serializable
object MenuTabRoute : Route(), TopLevel {
    /**
     * Holds the last view model composed and stays null until then, so both callbacks do nothing
     * before the first composition.
     */
    var menuViewModel: MenuViewModel? = null

    override val hideTopBar = true

    override fun createBottomBarItem(viewModel: OmniAppViewModel): BottomBarItem {
        return BottomBarItem(
            modifier = Modifier,
            topLevelRoute = MenuTabRoute,
            text = App.instance.getString(R.string.bottom_menu_menu),
            selectedIcon = R.drawable.ic_menu,
            viewModel = viewModel,
            onReselection = { menuViewModel?.scrollToTop() },
            onNavigation = { menuViewModel?.resetMenuNavigationType() }
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun getBottomAppBarScrollBehaviour(): Nothing? = null

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        val viewModel = vm.viewModel as? MenuViewModel ?: return

        menuViewModel = viewModel

        MenuScreen(viewModel)
    }
}
