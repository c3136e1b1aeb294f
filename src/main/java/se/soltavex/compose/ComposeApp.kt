package se.soltavex.compose

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.scene.DialogSceneStrategy
import androidx.navigation3.scene.SinglePaneSceneStrategy
import androidx.navigation3.ui.NavDisplay
import kotlin.collections.listOf
import se.soltavex.features.navigation.commonEntries
import se.soltavex.features.navigation.myAccountTabEntries
import se.soltavex.features.navigation.onBackPressed
import se.soltavex.features.navigation.stockTabEntry
import se.soltavex.features.navigation.subscriptionsTabEntries
import se.soltavex.features.navigation.routes.BookmarksTabRoute
import se.soltavex.features.navigation.routes.HomeTabRoute
import se.soltavex.features.navigation.routes.SearchTabRoute
import se.soltavex.features.rightcolumn.RightColumn
import timber.log.Timber

private const val TAG = "OmniApp"

/**
 * Used for push, pop and predictive-back pop alike, so switching screens never animates.
 */
val ContentTransformNone = ContentTransform(EnterTransition.None, ExitTransition.None)

@Composable
fun OmniApp(modifier: Modifier = Modifier, viewModel: OmniAppViewModel) {
    OmniTheme {
        val appBackground = colors.componentSubtlest
        val pageBackground = colors.canvas

        // The first background fills the navigation-bar inset area; the second only covers the
        // content inside that inset.
        Row(
            modifier = modifier
                .background(appBackground)
                .windowInsetsPadding(WindowInsets.navigationBars)
                .background(pageBackground)
                .fillMaxWidth()
        ) {
            val navigationManager = viewModel.navigationManager
            val lastRoute = navigationManager.currentRoute
            // The top AppBar should get the route form the first non-dialog route in case the current route is a dialog.
            val topAppBarRoute = navigationManager.firstNonDialogRoute() ?: lastRoute
            // Logged on every recomposition of this Row, not only when the route changes.
            Timber.tag(TAG).i("new route: $lastRoute")

            // Both behaviours follow topAppBarRoute, so the bars keep the underlying screen's
            // setup while a dialog is on top.
            val topAppBarScrollBehaviour = topAppBarRoute.getTopAppBarScrollBehaviour()
            // When null, no nested-scroll connection is attached for the bottom bar, and BottomBar
            // receives null.
            val bottomAppBarScrollBehaviour =
                if (animateBottomBar()) topAppBarRoute.getBottomAppBarScrollBehaviour() else null

            // Together with the matching spacer after the Scaffold, this splits the width left
            // over beyond mainContentMaxWidth evenly, centering the content. A shown right column
            // takes its fixed width out of that space first.
            Spacer(modifier = Modifier.weight(1f))
            Scaffold(
                modifier = Modifier
                    .widthIn(max = Dimen.mainContentMaxWidth)
                    .let { modifier ->
                        bottomAppBarScrollBehaviour?.let { scrollBehaviour ->
                            modifier.nestedScroll(scrollBehaviour.nestedScrollConnection)
                        } ?: modifier
                    }
                    .nestedScroll(topAppBarScrollBehaviour.nestedScrollConnection),
                topBar = { topAppBarRoute.TopBar(topAppBarScrollBehaviour) },
                bottomBar = {
                    topAppBarRoute.BottomBar(
                        viewModel = viewModel,
                        scrollBehaviour = bottomAppBarScrollBehaviour,
                    )
                },
                containerColor = colors.canvas,
            ) { innerPadding ->

                val backStack = navigationManager.topLevelBackStack.backStack

                // Listed before the single-pane strategy so dialog entries are shown as dialogs
                // over the screen beneath, with single-pane as the fallback for everything else.
                val dialogStrategy = DialogSceneStrategy<Any>()
                val singlePaneSceneStrategy = SinglePaneSceneStrategy<Any>()

                NavDisplay(
                    backStack = backStack,
                    modifier = Modifier.padding(innerPadding),
                    onBack = { onBackPressed() },
                    sceneStrategies = listOf(dialogStrategy, singlePaneSceneStrategy),
                    transitionSpec = { ContentTransformNone },
                    popTransitionSpec = { ContentTransformNone },
                    predictivePopTransitionSpec = { ContentTransformNone },
                    entryProvider = entryProvider {
                        // Tab roots are registered here; the remaining routes come from the
                        // feature entry functions below.
                        entry<HomeTabRoute> {
                            HomeScreen()
                        }
                        entry<BookmarksTabRoute> {
                            BookmarkScreen()
                        }
                        entry<SearchTabRoute> {
                            SearchScreen()
                        }
                        subscriptionsTabEntries()
                        myAccountTabEntries()
                        stockTabEntry(viewModel)
                        commonEntries(viewModel)
                    }
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            if (showRightColum()) {
                // Remembered inside the condition, so the scroll position is dropped whenever the
                // column is hidden and starts fresh when it reappears.
                val lazyListState = rememberLazyListState()
                RightColumn(
                    Modifier
                        .width(Dimen.rightColumWidth)
                        .fillMaxHeight(),
                    lazyListState,
                )
            }
        }
    }
}
