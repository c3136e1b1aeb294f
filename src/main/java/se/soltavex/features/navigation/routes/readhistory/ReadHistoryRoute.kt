/*
 * Defines a read-history route that sits behind a login wall and has a fixed title and back
 * navigation; once the user is logged in, it draws ReadHistoryScreen with the item's view model.
 */
package se.soltavex.features.navigation.routes.readhistory

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.routes.RouteWithLoginWall
import se.soltavex.features.newsfeed.VMItem

object ReadHistoryRoute : RouteWithLoginWall() {
    /**
     * Read from string resources once, when the object is first initialized, so a later locale
     * change won't update it.
     */
    @Transient
    override val topBarTitle: String = App.getInstance().getString(R.string.menu_read_history_title)

    @Transient
    override val showTopBarBackNavigation: Boolean = true

    @Composable
    override fun LoggedInContent(
        modifier: Modifier,
        vm: VMItem
    ) {
        // Any other view model type ends composition silently, leaving the area blank.
        val viewModel = vm.viewModel as? ReadHistoryViewModel
            ?: return
        ReadHistoryScreen(viewModel = viewModel)
    }
}
