/*
 * Builds the subscription-editing screen as a tab row whose tabs each render a TabScreen from a
 * TabState that the view model emits. Selecting a tab asks the view model to load topics for that
 * tab's type, and the Search tab also shows a query field wired to the view model. Each TabScreen
 * drives a pull-to-refresh indicator from the tab's Loading state and keeps it on screen for a
 * minimum time. Below the indicator it shows either an empty-list widget on failure or a lazy list
 * of topic items.
 */
package se.soltavex.features.subscriptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import se.soltavex.PreviewSetup
import se.soltavex.compose.Dimen
import se.soltavex.compose.model.OmniTabs
import se.soltavex.compose.TabRow
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.search.SearchTextField
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.data.Topic

/**
 * Used only by the preview below, to fill its single list item.
 */
private val mockTopic = Topic.Default(topicId = "", title = "Mock Topic")

@Composable
fun EditSubscriptionsScreen(
    viewModel: EditSubscriptionsViewModel
) {
    val tabs by viewModel.tabs.collectAsStateWithLifecycle()
    TabRow(
        Modifier.fillMaxWidth(),
        0,
        tabs = tabs.map { state ->
            OmniTabs(stringResource(state.tabType.titleId)) {
                TabScreen(
                    viewModel = viewModel,
                    tabState = state
                )
            }
        },
        onTabSelected = { tabIndex, selected ->
            if (selected) {
                // tabs is the list captured in this composition, so tabIndex points into the same
                // list the tabs were built from. A load fires only when a tab becomes selected,
                // never when it is deselected.
                viewModel.loadTopics(LoadType.Load, tabs[tabIndex].tabType)
            }
        }
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun TabScreen(
    viewModel: EditSubscriptionsViewModel?,
    tabState: TabState
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (tabState.tabType == EditSubscriptionTabs.Search) {
            // Column's content lambda is inline, so this return leaves TabScreen itself. With a
            // null view model the Search tab draws neither the search field nor the list.
            if (viewModel == null) return
            val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
            // Remembered so the same requester is kept across recompositions.
            val requester = remember { FocusRequester() }
            Spacer(Modifier.height(Dimen.componentSpace))
            SearchTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = Dimen.articleListItemMarginSmall
                    ),
                requester = requester,
                query = searchQuery,
                onValueChange = {
                    viewModel.setSearchQuery(tabState, it)
                },
                onClearQuery = {
                    viewModel.resetSearchQuery()
                }
            )
            Spacer(Modifier.height(Dimen.componentSpace))
        }
        var isRefreshing by remember {
            mutableStateOf(false)
        }
        // Holds the time Loading was last seen. At 0, a first non-Loading state gives a huge diff,
        // so the indicator hides at once.
        var refreshTime by remember {
            mutableStateOf(0L)
        }
        val scope = rememberCoroutineScope()
        // Reruns whenever tabState changes. Entering Loading shows the indicator and stamps the
        // time, and any other state hides it no sooner than 1200 ms after that stamp. For example,
        // a result that arrives 300 ms after loading began gives diff = 300, so hiding is delayed
        // by 900 ms.
        LaunchedEffect(tabState) {
            if (tabState.state == EditSubscriptionState.Loading) {
                isRefreshing = true
                refreshTime = System.currentTimeMillis()
            } else {
                val diff = System.currentTimeMillis() - refreshTime
                if (1200L > diff) {
                    // Keep the indicator visible for at least 1200 ms after loading started
                    scope.launch {
                        // Runs in the remembered scope rather than the effect's coroutine, so a
                        // restarted effect does not cancel the pending hide. It ends only when
                        // TabScreen leaves composition.
                        delay(1200L - diff)
                        isRefreshing = false
                    }
                } else {
                    isRefreshing = false
                }
            }
        }
        // A pull calls refresh on the view model. With a null view model, as in the preview, the
        // pull does nothing.
        val pullRefreshState = rememberPullRefreshState(isRefreshing, {
            viewModel?.refresh(tabState)
        })
        Box(
            Modifier.pullRefresh(pullRefreshState)
        ) {
            // Only Failure replaces the list. Every other state, including Loading, keeps showing
            // the current items.
            when (tabState.state) {
                EditSubscriptionState.Failure -> {
                    VMEmptyList.Default.Widget(Modifier)
                }

                else -> {
                    LazyColumn(
                        state = tabState.listState,
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // Puts VMItem's members in scope for the items call on the list content.
                        with(VMItem) {
                            items(tabState.items)
                        }
                    }
                }
            }
            // Placed last in the Box so it draws over the list or the empty widget, at the top
            // centre.
            PullRefreshIndicator(
                isRefreshing,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter),
                colors.canvas,
                colors.componentAccented
            )
        }
    }
}


@Preview
@Composable
private fun Preview_Edit_Subscription() {
    PreviewSetup {
        // Uses the Popular tab, so the early return for a null view model on the Search tab is not
        // reached.
        TabScreen(
            viewModel = null,
            tabState = TabState(
                tabType = EditSubscriptionTabs.Popular,
                state = EditSubscriptionState.Success,
                items = listOf(mockTopic.toViewModel(showPosition = true))
            )
        )
    }
}
