/*
 * Shows a news feed in Compose, with pull-to-refresh and paging, for a fragment whose subclass
 * supplies the view model. ContentForFragment resets the view model whenever the user mix setting
 * emits a new value, adds an optional back handler and then draws Content. Content collects the
 * view model state, runs refreshes and page loads in a composition-scoped coroutine, and draws a
 * banner above the feed items. One list state object from the view model is shared by the
 * LazyColumn, the paging handler and the pause report, and onDestroyView stops the banner manager.
 */
package se.soltavex.features.newsfeed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.onPauseOrDispose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.getKoinScope
import se.soltavex.App
import se.soltavex.R
import se.soltavex.ads.BannerManager
import se.soltavex.ads.NotUsedBannerManager
import se.soltavex.ads.stickyBanner
import se.soltavex.compose.InfiniteListHandler
import se.soltavex.compose.colors
import se.soltavex.configuration.Configuration
import se.soltavex.features.navigation.NavigationType
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import timber.log.Timber

abstract class AbstractNewsfeedFragment : BaseFragment() {

    val TAG = "se.soltavex.features.newsfeed.AbstractNewsfeedFragment"
    abstract val viewModel: AbstractNewsfeedViewModel

    val configuration = App.configuration

    /**
     * Created once on first access, with synchronized initialization, and subclasses may override
     * it. If nothing read it earlier, the stop call in onDestroyView is what creates it.
     */
    open val bannerManager: BannerManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<NotUsedBannerManager>() }

    /**
     * Null here, so back handling comes only from the onBack lambda passed to ContentForFragment.
     */
    override val onBackPressed: (() -> Unit)? = null

    @Deprecated("Only for Fragments - Use Widget::Content interface for Compose", ReplaceWith("Content(modifier = modifier, lazyListState = rememberLazyListState())", "androidx.compose.foundation.lazy.rememberLazyListState"))
    @Composable
    override fun ContentForFragment(modifier: Modifier, onBack: (() -> Unit)?) {

        val context = LocalContext.current

        val coroutine = rememberCoroutineScope()

        // The initial value comes from runBlocking on first(), which blocks the composing thread
        // until the settings flow emits once.
        val userMix by Omni.instance.settings.userMixChangedFlow
            .collectAsStateWithLifecycle(initialValue = runBlocking { Omni.instance.settings.userMixChangedFlow.first() })

        // Runs on first composition and again on every new userMix value, so a reset also happens
        // when the screen first appears.
        LaunchedEffect(userMix) {
            Timber.tag(TAG).d("updating: ${viewModel.listingType}")
            // Launched in the remembered composition scope, not the effect scope, so a reset
            // already started keeps running when userMix changes again and stops only when Content
            // leaves composition.
            coroutine.launch {
                viewModel.reset(context)
            }
        }

        // handle back press when a handler was given
        if (onBack != null)
            BackHandler {
                onBack.invoke()
            }

        Content(modifier = modifier)

    }

    @Composable
    override fun Content(modifier: Modifier) {

        val context = LocalContext.current

        val state by viewModel.state.collectAsStateWithLifecycle()

        val coroutine = rememberCoroutineScope()
        var refreshing by remember { mutableStateOf(false) }
        // The indicator stays visible for at least 1200 ms. If the load takes 300 ms, the code
        // waits another 900 ms; if it takes 1500 ms, there is no wait.
        val pullRefreshState = rememberPullRefreshState(refreshing = refreshing, onRefresh = {
            Timber.tag(TAG).d("pull to refresh")
            coroutine.launch {
                refreshing = true

                val start = System.currentTimeMillis()

                viewModel.load(context, LoadType.Load)

                val elapsed = System.currentTimeMillis() - start
                val minDelay = 1200L

                // keep the refresh indicator visible for at least minDelay
                if (elapsed < minDelay) {
                    delay(minDelay - elapsed)
                }

                refreshing = false

                // Tracking runs only after the indicator has been hidden, so it follows the
                // refresh and its minimum display time.
                viewModel.triggerNewsFeedShownTracking(NavigationType.Refresh)
            }
        })

        // handle newsfeed pagination
        if (state.canLoadMore) {
            val lazyState = viewModel.listState
            InfiniteListHandler(listState = lazyState, buffer = 10) {
                coroutine.launch {
                    viewModel.loadMore(context)
                }
            }
        }

        Box(
            modifier = modifier
                .background(colorResource(id = R.color.background_secondary))
                .fillMaxSize().pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopStart
        ) {

            // Uses the view model's listState, the same object the pagination handler watches and
            // the pause callback reads.
            LazyColumn(modifier = Modifier.fillMaxSize(), state = viewModel.listState) {
                stickyBanner(bannerManager)

                VMItem.items(this, state.items)
            }

            PullRefreshIndicator(
                refreshing,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter),
                backgroundColor = colors.canvas,
                contentColor = colors.componentAccented,
            )

        }

        // notify the view model on resume and report the last visible item on pause
        LifecycleResumeEffect(key1 = Unit) {
            // Because the key is Unit, recomposition does not restart this effect; it runs on each
            // lifecycle resume.
            viewModel.onResume()

            onPauseOrDispose {
                Timber.tag(TAG).i("${viewModel.listingType} onPause")
                // If no items are visible, lastOrNull gives null, and onPause receives a null
                // index.
                val lastItem = viewModel.listState.layoutInfo.visibleItemsInfo.lastOrNull()
                viewModel.onPause(lastItem?.index)
            }
        }

    }

    override fun onDestroyView() {
        // The banner is stopped before the base class tears down the view.
        bannerManager.stop()
        super.onDestroyView()
    }

}
