/*
 * Renders a NewsfeedViewModel's items as a scrolling feed with an optional sticky banner,
 * pull-to-refresh and load-more paging. Widget collects the view model's state with lifecycle
 * awareness and drives everything from it. A pull calls viewModel.load, keeps the indicator up for
 * a minimum time, then sends refresh tracking on the IO dispatcher. On each resume the view model
 * is told the feed is shown, and on pause or disposal it gets the index of the last visible row.
 */
package se.soltavex.features.newsfeed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import se.soltavex.App
import se.soltavex.ads.BannerManager
import se.soltavex.ads.stickyBanner
import se.soltavex.compose.InfiniteListHandler
import se.soltavex.compose.colors
import se.soltavex.configuration.Configuration
import se.soltavex.features.navigation.NavigationType
import se.soltavex.sdk.api.content.LoadType

import timber.log.Timber

abstract class NewsfeedWidget {
    private val TAG = "NewsfeedWidget"
    val configuration: Configuration = App.configuration
    /**
     * Null by default, so no banner is shown unless a subclass overrides this; the value is handed
     * to stickyBanner as it is.
     */
    open val bannerManager: BannerManager? = null

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    open fun Widget(
        modifier: Modifier = Modifier,
        vm: VMItem? = null,
    ) {
        // Nothing is drawn when vm is null or its viewModel is not a NewsfeedViewModel.
        val viewModel = (vm?.viewModel as? NewsfeedViewModel) ?: return
        val colors = colors
        val state by viewModel.state.collectAsStateWithLifecycle()
        val coroutineScope = rememberCoroutineScope()

        // This is local UI state, separate from the view model's state, and it feeds both the pull
        // state and the indicator.
        var isRefreshing by remember { mutableStateOf(false) }
        val pullRefreshState =
            rememberPullRefreshState(
                refreshing = isRefreshing,
                onRefresh = {
                    Timber.tag(TAG).d("pull to refresh")
                    coroutineScope.launch {
                        isRefreshing = true
                        val startMs = System.currentTimeMillis()
                        viewModel.load(LoadType.Load)
                        val elapsedMs = System.currentTimeMillis() - startMs
                        // Keep the refresh indicator visible for a minimum time
                        val delayMs = Configuration.minPullToRefreshAnimationTime
                        // For example, if the minimum were 800 ms and the load took 300 ms, this
                        // waits 500 ms; a load of 800 ms or longer skips the wait.
                        if (elapsedMs < delayMs) delay((delayMs - elapsedMs).toDuration(DurationUnit.MILLISECONDS))
                        isRefreshing = false
                        // Tracking starts only after the indicator is cleared, so it never holds
                        // the spinner on screen.
                        launch(Dispatchers.IO) {
                            viewModel.triggerNewsFeedShownTracking(NavigationType.Refresh)
                        }
                    }
                },
            )
        // The handler is composed only while canLoadMore is true, so it cannot request more pages
        // once the state says there are none.
        if (state.canLoadMore) {
            viewModel.listState.InfiniteListHandler(
                threshold = 10,
                onLoadMore = { coroutineScope.launch { viewModel.loadMore() } },
            )
        }
        Box(
            modifier = modifier.background(colors.background).fillMaxSize().pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopStart,
        ) {
            // The list state belongs to the view model, which lets the pause handler below read
            // the visible rows from it.
            LazyColumn(modifier = Modifier.fillMaxSize(), state = viewModel.listState) {
                stickyBanner(bannerManager)
                VMItem.items(this, state.items)
            }
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                backgroundColor = colors.canvas,
                contentColor = colors.componentAccented,
            )
        }
        // The Unit key keeps the effect from restarting on recomposition; it runs on each resume,
        // and its cleanup runs on pause or disposal.
        LifecycleResumeEffect(Unit) {
            viewModel.onEnterComposition()
            onPauseOrDispose {
                Timber.tag(TAG).i("${viewModel.listingType} onPause")
                // This is null when no rows are visible, and that null is passed on as it is.
                val lastVisibleItem = viewModel.listState.layoutInfo.visibleItemsInfo.lastOrNull()
                viewModel.onLeaveComposition(lastVisibleItem?.index)
            }
        }
    }
}
