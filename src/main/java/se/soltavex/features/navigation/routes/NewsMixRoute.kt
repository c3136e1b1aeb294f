/*
 * A serializable route to the news mix setting, built on the login-wall base. Its top bar shows a
 * title from a string resource and a back arrow.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsmix.NewsmixScreen
import se.soltavex.features.newsmix.NewsmixViewModel

@Serializable
object NewsMixRoute : RouteWithLoginWall() {
    @Transient
    override val topBarTitle = App.instance.getString(R.string.nav_drawer_item_newsmix_setting)

    @Transient
    override val showTopBarBackNavigation = true

    @Composable
    override fun LoggedInContent(
        modifier: Modifier,
        vm: VMItem,
    ) {
        // The safe cast gives null when the item's view model is not a NewsmixViewModel, and the
        // function then returns without drawing anything.
        NewsmixScreen(Modifier, vm.viewModel as? NewsmixViewModel ?: return)
    }
}
