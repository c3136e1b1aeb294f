/*
 * A ViewModel survives configuration changes, so this init and its deep link run once per
 * ViewModel, not on every activity recreation.
 */
package se.soltavex.compose

import android.net.Uri
import androidx.lifecycle.ViewModel
import se.soltavex.features.navigation.BottomBarItem
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.NavigationManager
import se.soltavex.features.navigation.routes.BookmarksTabRoute
import se.soltavex.features.navigation.routes.HomeTabRoute
import se.soltavex.features.navigation.routes.SearchTabRoute
import se.soltavex.features.navigation.routes.SubscriptionsTabRoute
import se.soltavex.features.navigation.routes.menu.MenuTabRoute
import se.soltavex.sdk.Omni

/**
 * The app root's state: the navigation back stacks, started on the Home tab and then on the
 * deep link's route when the activity was opened with one, and the bottom bar's tabs.
 */
class OmniAppViewModel(url: Uri?) : ViewModel() {

    val navigationManager = NavigationManager(startKey = HomeTabRoute.route)

    /**
     * The list order is the bar's tab order; mapNotNull drops any tab whose createBottomBarItem
     * gives null.
     */
    val bottomBarItems: List<BottomBarItem> =
        listOf(HomeTabRoute.route, SearchTabRoute, SubscriptionsTabRoute, BookmarksTabRoute, MenuTabRoute)
            .mapNotNull { it.createBottomBarItem(this) }

    init {
        // When DeepLink.toRoute gives null, nothing is navigated and the stack stays on Home.
        DeepLink.toRoute(url)?.let(navigationManager::navigateTo)
        // The SDK shows takeover ads and resets to Home through this manager.
        Omni.config.navigationManager = navigationManager
    }
}
