/*
 * Makes search a serializable singleton route that draws the search screen, matches a fixed
 * deep-link URI and builds its bottom bar entry. Content saves the SearchViewModel it receives so
 * the tab's reselection callback can reach it later; before Content has run, reselection does
 * nothing.
 */
package se.soltavex.features.navigation.routes

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.features.navigation.BottomBarItem
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.Route
import se.soltavex.features.navigation.TopLevel
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.search.SearchScreen
import se.soltavex.features.search.SearchViewModel

@Serializable
object SearchTabRoute : Route(), TopLevel, DeepLink {
    private var searchViewModel: SearchViewModel? = null

    override val hideTopBar: Boolean = true

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // If the cast fails, the function returns before the assignment, so the field keeps its
        // previous view model and nothing is drawn.
        searchViewModel = vm.viewModel as? SearchViewModel ?: return
        SearchScreen(searchViewModel!!)
    }

    override fun toUri(): Uri = Uri.parse("https://${App.configuration.deeplinkDomain}/upptack")

    /**
     * Only a URI equal to toUri() in full matches, so an added query or a trailing slash gives
     * null.
     */
    fun fromUri(uri: Uri): SearchTabRoute? =
        if (uri == toUri()) SearchTabRoute
        else null

    override fun createBottomBarItem(viewModel: OmniAppViewModel): BottomBarItem {
        val string = App.instance.getString(R.string.bottom_menu_search)
        return BottomBarItem(
            topLevelRoute = SearchTabRoute,
            text = string,
            selectedIcon = R.drawable.ic_search,
            viewModel = viewModel,
            onReselection = {
                // Reselecting the tab moves focus to the search field
                searchViewModel?.requestSearchFocus()
            })
    }
}
