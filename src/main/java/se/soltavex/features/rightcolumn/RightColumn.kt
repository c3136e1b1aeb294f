/*
 * Shows a pull-to-refresh column whose rows come from a view model injected through Koin. The view
 * model's uiState drives the refresh wrapper, and its itemList is rendered inside a LazyColumn.
 * Pulling down calls model.onRefresh. Retry on the empty-list view does something only when the
 * current state is an error, and then it calls that error's own onRefresh.
 */
package se.soltavex.features.rightcolumn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import se.soltavex.compose.GenericUiState
import se.soltavex.compose.OmniPullToRefresh
import se.soltavex.compose.colors
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMItem

@Composable
fun RightColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState()
) {
    val model = koinInject<RightColumnViewModel>()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED by
    // default.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    val itemList = model.itemList
    OmniPullToRefresh(
        uiState = uiState.value,
        modifier = modifier.fillMaxHeight(),
        emptyList = VMEmptyList(
            action = EmptyListActions.Retry(onRetry = remember(uiState) {
                {
                    // The state is read when Retry is clicked, not at composition, so the click
                    // acts on the latest state.
                    uiState.value.let {
                        if (it is GenericUiState.Error) {
                            it.onRefresh()
                        }
                    }
                    // The trailing Unit makes the lambda return Unit whatever the let block
                    // yields.
                    Unit
                }
            })
        ),
        onRefresh = remember(model) { { model.onRefresh() } }
    ) {
        Column(
            modifier = Modifier.background(colors.background)
        ) {
            LazyColumn(state = state) {
                VMItem.items(this, itemList)
            }
        }
    }
}
