/*
 * Holds one bottom navigation entry: its route, label, icons and click callbacks, plus the
 * tracking data for its click events.
 */
package se.soltavex.features.navigation

import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.features.newsfeed.VMItem

class BottomBarItem(
    val modifier: Modifier = Modifier,
    val onReselection: () -> Unit = {},
    val topLevelRoute: Route,
    val text: String,
    val selectedIcon: Int,
    val unselectedIcon: Int = selectedIcon,
    override var viewModel: ViewModel?,
    private val onNavigation: () -> Unit = {}
) : VMItem() {

    override val trackClickEvents: Boolean = true

    override val trackingUIElementType: String = "Bottom Nav"

    override fun trackingUIElementName(): String {
        return navigationManager
            ?.topBarTitle
            ?: ""
    }

    // This is taken once, at construction, from the view model passed in. It stays null unless
    // that view model is an OmniAppViewModel, and later changes to viewModel do not update it.
    val navigationManager: NavigationManager? =
        (viewModel as? OmniAppViewModel)?.navigationManager

    fun onSelection() {
        onNavigation()
        topLevelRoute.navigate()
    }

    fun onReselection() {
        // Stops here when the navigation manager reports that it reset to the top level. Otherwise
        // it runs the onReselection constructor callback, which is what the name resolves to on
        // the next line.
        if (navigationManager?.resetToTopLevel() == true) return
        onReselection.invoke()
    }

    val isSelected: Boolean
        get() = navigationManager?.isTheTopRoute(topLevelRoute) ?: false
}
