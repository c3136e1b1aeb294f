/*
 * Tab screens for home, bookmarks and search. Each one gets its view model from Koin, wraps it in
 * a VMItem and hands that item to its route's Content.
 */
package se.soltavex.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import org.koin.compose.viewmodel.koinViewModel
import se.soltavex.features.navigation.routes.BookmarksTabRoute
import se.soltavex.features.navigation.routes.HomeTabRoute
import se.soltavex.features.navigation.routes.HomeViewModel
import se.soltavex.features.navigation.routes.SearchTabRoute
import se.soltavex.features.newsfeed.BookmarkNewsfeedViewModel
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.search.SearchViewModel

@Composable
fun HomeScreen() {
    val viewModel = koinViewModel<HomeViewModel>()
    // remember(viewModel) builds the VMItem wrapper again only when Koin returns a different view
    // model instance, not on each recomposition.
    HomeTabRoute.route.Content(Modifier, remember(viewModel) { VMItem.withViewModel(viewModel) })
}

@Composable
fun BookmarkScreen() {
    val viewModel = koinViewModel<BookmarkNewsfeedViewModel>()
    // Same pattern as HomeScreen, with the bookmark newsfeed view model.
    BookmarksTabRoute.Content(Modifier, remember(viewModel) { VMItem.withViewModel(viewModel) })
}

@Composable
fun SearchScreen() {
    val viewModel = koinViewModel<SearchViewModel>()
    // Same pattern as HomeScreen, with the search view model.
    SearchTabRoute.Content(Modifier, remember(viewModel) { VMItem.withViewModel(viewModel) })
}
