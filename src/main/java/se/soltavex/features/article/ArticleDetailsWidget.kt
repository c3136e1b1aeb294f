/*
 * Renders an article-details item in Compose, picking an error view, a loading spinner or the
 * article body from the view model's state flow. Content checks the item and view model types,
 * collects state with lifecycle awareness and passes a success state to ArticleContent.
 * ArticleContent ties screen-entry tracking to lifecycle resume and pause, keyed on the article
 * id. It then lays out either one full-screen item or a sponsor banner above a pull-to-refresh
 * scrolling column. Refreshes are launched in the view model's scope, so their lifetime follows
 * the view model rather than this composition.
 */
package se.soltavex.features.article

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.soltavex.ads.BannerManager
import se.soltavex.compose.Loading
import se.soltavex.compose.colors
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMItem
import timber.log.Timber

/**
 * Holds no per-article state itself; everything specific to an article comes from the
 * VMArticleDetails item and its view model.
 */
internal object ArticleDetailsWidget: VMItem.Widget {
    private const val TAG = "ArticleDetailsWidget"

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun ArticleContent(modifier: Modifier, details: VMArticleDetails, success: ArticleState.Success) {
        // If the view model is some other type, nothing at all is drawn, not even the background
        // column.
        val viewModel: ArticleDetailsViewModel = details.viewModel as? ArticleDetailsViewModel ?: return
        // Shared by the pull state and the indicator; it lives only in this composition, so it
        // starts as false whenever the content is recreated.
        var refreshing by remember {
            mutableStateOf(false)
        }
        val refreshKey = details.articleId

        // Because the effect is keyed on the article id, a new id disposes the old effect (calling
        // onLeaveComposition) before registering again, so every article gets its own enter and
        // leave pair; returning from the background re-runs scheduleOnEnterScreen too.
        LifecycleResumeEffect(key1 = refreshKey) {
            Timber.tag(TAG).d("onResume effect for tracking registered for article: ${details.articleId}")
            details.scheduleOnEnterScreen(success.navigationType)
            onPauseOrDispose {
                viewModel.onLeaveComposition()
            }
        }

        val pullRefreshState = rememberPullRefreshState(
            refreshing = refreshing,
            onRefresh = {
                Timber.tag(TAG).d("pull to refresh")
                viewModel.viewModelScope.launch {
                    refreshing = true
                    val now = System.currentTimeMillis()
                    viewModel.refreshArticle()
                    val elapsedTime = System.currentTimeMillis() - now
                    // keep the indicator visible for a minimum time
                    val wantedTime = 1200L
                    // Example: if refreshArticle takes 300 ms, the code waits another 900 ms so
                    // the indicator shows for 1200 ms in total; at 1500 ms there is no extra wait.
                    if (elapsedTime < wantedTime) {
                        delay(wantedTime - elapsedTime)
                    }
                    refreshing = false
                }
            }
        )
        // The remembered state is written to the view model on every recomposition; the inner
        // column reads it back from there, so both refer to the same instance.
        viewModel.articleColumScrollState = rememberScrollState()

        // Fetched once per composition; a null manager means no banner row is shown.
        val bannerManager = remember { viewModel.getBannerManager() }

        with(colors) {
            Column(
                modifier = modifier
                    .background(color = canvas)
            ) {
                // A null item list leaves only the empty background column.
                success.items()?.let { items ->
                    if (items.size == 1) {
                        // A single item fills the screen with no banner and no pull-to-refresh.
                        items.first().Widget(Modifier.fillMaxSize())
                    } else {
                        val bannerManagerState = bannerManager?.bannerFlow?.collectAsStateWithLifecycle()
                        // Only the first banner with the SPONSOR placement is used, and the
                        // factory hands back that existing View instead of creating a new one.
                        val bannerFound = bannerManagerState?.value?.firstOrNull { it.placement == BannerManager.AdPlacement.SPONSOR }
                        bannerFound?.view?.let {
                            AndroidView(
                                modifier = Modifier.fillMaxWidth(),
                                factory = { _ ->
                                    it
                                }
                            )
                        }

                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .pullRefresh(pullRefreshState)
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .verticalScroll((details.viewModel as ArticleDetailsViewModel).articleColumScrollState)
                            ) {
                                // order is assured
                                items.forEach { item ->
                                    item.Widget(Modifier)
                                }
                            }
                            // Drawn after the column so it overlays the top edge of the scrolling
                            // content.
                            PullRefreshIndicator(
                                refreshing = refreshing,
                                state = pullRefreshState,
                                modifier = Modifier.align(Alignment.TopCenter),
                                backgroundColor = canvas,
                                contentColor = componentAccented,
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    override fun Content(item: VMItem, modifier: Modifier) {
        if (item !is VMArticleDetails) return
        val viewModel = item.viewModel as? ArticleDetailsViewModel ?: return
        val state by viewModel.stateFlow.collectAsStateWithLifecycle()
        when (val s = state) {
            is ArticleState.Error -> {
                // Only an explicit false hides the retry action; both true and null show it.
                val vmAction = if (s.showRetry == false) null else {
                    EmptyListActions.Retry {
                        viewModel.viewModelScope.launch {
                            viewModel.refreshArticle()
                        }
                    }
                }
                // The error and loading branches use their own full-size modifier and ignore the
                // caller's modifier; only the success branch passes it on.
                VMEmptyList(
                    message = s.errorMessage,
                    stacktrace = s.stackTrace,
                    action = vmAction,
                ).Widget(Modifier.fillMaxSize())
            }
            is ArticleState.Loading -> {
                Loading(modifier = Modifier.fillMaxSize())
            }
            is ArticleState.Success -> {
                ArticleContent(modifier = modifier, details = item, success = s)
            }
        }
    }
}
