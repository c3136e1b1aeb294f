/*
 * A top-level bottom-bar tab for bookmarked articles, placed behind a login wall. LoggedInContent
 * draws the bookmark feed and stores the item's view model on this object. The bottom bar item's
 * reselection callback uses that stored view model to reset the feed, and does nothing if no
 * logged-in content has composed yet. Because the route is a single object, there is one stored
 * view model, replaced on each composition.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.features.navigation.BottomBarItem
import se.soltavex.features.navigation.TopLevel
import se.soltavex.features.newsfeed.BookmarkNewsfeedViewModel
import se.soltavex.features.newsfeed.BookmarkNewsfeedWidget
import se.soltavex.features.newsfeed.VMItem

@Serializable
object BookmarksTabRoute : RouteWithLoginWall(), TopLevel {
    @Transient
    override val topBarTitle: String = "Sparade artiklar"

    // Kept so the bottom bar item can reset the feed
    private var viewModel: BookmarkNewsfeedViewModel? = null

    @Composable
    override fun LoggedInContent(modifier: Modifier, vm: VMItem) {
        // The cast throws ClassCastException if the item carries any other view model type.
        this.viewModel = vm.viewModel as BookmarkNewsfeedViewModel
        BookmarkNewsfeedWidget.Widget(modifier, vm)
    }

    /**
     * The viewModel parameter is the app view model; inside onReselection, this.viewModel is the
     * stored feed view model, read when the tab is reselected.
     */
    override fun createBottomBarItem(viewModel: OmniAppViewModel): BottomBarItem {
        return BottomBarItem(
            onReselection = { this.viewModel?.reset() },
            topLevelRoute = BookmarksTabRoute,
            text = App.getInstance().getString(R.string.bottom_menu_bookmark),
            selectedIcon = R.drawable.ic_bookmarkselected,
            unselectedIcon = R.drawable.ic_bookmarkunselected,
            viewModel = viewModel
        )
    }
}
