/*
 * Declares a serializable singleton route with a fixed top-bar title and back navigation, and
 * draws the sales poster screen. The composable gets its view model from Koin, gives it the
 * remembered list state, and collects uiState. It then shows one of three things: a lazy list of
 * items, a progress widget, or an error with a retry action. Retry only calls the SDK's
 * getSalesPoster and does not set any state itself, so the screen changes only through what
 * uiState emits.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.serialization.Serializable
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import se.soltavex.R
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMLoadMoreProgress
import se.soltavex.features.omnimer.salesposter.OmniMerSalesPosterViewModel
import se.soltavex.features.omnimer.salesposter.SalesPosterState
import se.soltavex.sdk.Omni

@Serializable
object SalesPosterRoute: Route() {
    /**
     * A fixed literal that is not serialized and not a string resource, so it is not localized.
     */
    @Transient
    override val topBarTitle = "Omni Mer"
    @Transient
    override val showTopBarBackNavigation: Boolean = true

    /**
     * Both modifier and vm are ignored, and the screen always fills its parent through the
     * composable's own default.
     */
    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        OmniMerSalesPosterContent()
    }
}

@Composable
private fun OmniMerSalesPosterContent(modifier: Modifier = Modifier) {
    val model = koinViewModel<OmniMerSalesPosterViewModel>()
    // This runs again on every recomposition. rememberLazyListState returns the same saved
    // instance each time, so the view model keeps the current list state and the scroll position
    // survives recreation.
    model.scrollState = rememberLazyListState()
    val state by model.uiState.collectAsStateWithLifecycle()

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Binding state to s lets the Success branch smart-cast and read s.items.
        when (val s = state) {
            is SalesPosterState.Success -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth(),
                    state = model.scrollState
                ) {
                    // Adds one list entry per VMItem to this LazyListScope.
                    VMItem.items(
                        this,
                        s.items,
                    )
                }
            }
            // The loading state reuses the load-more progress widget rather than a full-screen
            // loader.
            SalesPosterState.Loading -> VMLoadMoreProgress.Widget(Modifier)
            SalesPosterState.Error -> VMEmptyList(
                message = stringResource(R.string.content_error_msg),
                action = EmptyListActions.Retry {
                    // Launched in viewModelScope, so the fetch outlives this composition and is
                    // cancelled only when the view model is cleared.
                    model.viewModelScope.launch {
                        Omni.instance.content.getSalesPoster()
                    }
                }
            ).Widget(Modifier)
        }
    }
}
