/*
 * A serializable route to the push settings screen, with a top bar that shows a title from a
 * string resource and a back arrow.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.pushsettings.PushSettingsScreen
import se.soltavex.features.pushsettings.PushSettingsViewModel

@Serializable
object PushSettingsRoute : Route() {
    @Transient
    override val topBarTitle = App.instance.getString(R.string.nav_drawer_item_push)

    @Transient
    override val showTopBarBackNavigation = true

    @Composable
    override fun Content(
        modifier: Modifier,
        vm: VMItem,
    ) {
        // This is a hard cast, so an item whose view model is not a PushSettingsViewModel throws a
        // ClassCastException here. The passed modifier is not forwarded.
        PushSettingsScreen(vm.viewModel as PushSettingsViewModel)
    }
}
