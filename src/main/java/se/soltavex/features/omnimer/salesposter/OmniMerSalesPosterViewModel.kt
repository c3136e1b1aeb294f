/*
 * Turns the sales poster settings stream into screen state and scrolls a lazy list to items on
 * request. The init block collects the stream, and each emission replaces uiState: Error when the
 * response has no data, otherwise Success with converted items. Those items are linked to the full
 * list and to this view model. onResume reports a "seen" event. The scroll methods read the
 * current Success items and drive scrollState, which the UI must assign before calling them.
 */
package se.soltavex.features.omnimer.salesposter

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.omnimer.salesposter.converters.OmniMerSalesPosterStandaloneConverter
import se.soltavex.sdk.api.data.SalesPosterResponse
import se.soltavex.sdk.settings.settingsSalesPosterFlow
import se.soltavex.viewmodel.IListState

class OmniMerSalesPosterViewModel(
    private val eventTracker: EventTracker
) : ViewModel(), DefaultLifecycleObserver, IListState {

    /**
     * Lateinit, so calling either scroll method before the UI assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scrollState: LazyListState

    /**
     * Stays Loading until the settings flow emits its first response.
     */
    val uiState: MutableStateFlow<SalesPosterState> = MutableStateFlow(SalesPosterState.Loading)

    private val salesPosterData: Flow<SalesPosterResponse> = settingsSalesPosterFlow
    /**
     * The first resume reports Navigation and every later resume reports Alternative.
     */
    private var navigationType: NavigationType = NavigationType.Navigation

    init {
        viewModelScope.launch {
            salesPosterData.collectLatest { salesPoster ->
                val state = when (val data = salesPoster.data) {
                    // A response with null data maps to Error rather than to an empty Success.
                    null -> SalesPosterState.Error
                    else -> {
                        val items = OmniMerSalesPosterStandaloneConverter.convert(
                            data.additionalSalesPosterData
                        )

                        // Each item gets the whole list and this view model, so it can reach its
                        // siblings and the scroll methods.
                        items.forEach { it.setDOMTree(null, items, viewModel = this@OmniMerSalesPosterViewModel) }

                        SalesPosterState.Success(items)
                    }
                }
                uiState.value = state
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        eventTracker.salesPosterSeen(
            navigationType = navigationType
        )
        // Switched only after the event is sent, so the first report still carries the initial
        // type.
        navigationType = NavigationType.Alternative
        super.onResume(owner)
    }

    override suspend fun <T : VMItem> scrollToNthItemOfType(clazz: Class<T>, nth: Int) {
        val state = uiState.value
        // While Loading or Error there is nothing to scroll to, so it returns quietly.
        val items = (state as? SalesPosterState.Success)?.items ?: return
        // nth is zero-based among items of the given class. For example, with [header, offer,
        // offer, offer, …], asking for the offer class with nth = 1 picks the second offer, which
        // sits at list index 2. An out-of-range nth scrolls nowhere.
        val filteredList = items.filter { clazz.isInstance(it) }
        filteredList.getOrNull(nth)?.let { item ->
            val index = items.indexOf(item)
            scrollState.animateScrollToItem(index)
        }
    }

    override suspend fun <T : VMItem> scrollToNextItem(item: T) {
        val state = uiState.value
        val items = (state as? SalesPosterState.Success)?.items ?: return

        // If item is absent, indexOf gives -1, which becomes 0, so the list scrolls to the top.
        // Values above items.size are capped at items.size.
        val nextIndex = items.indexOf(item).inc().let { if (it > items.size) items.size else it }
        if (nextIndex >= 0) {
            scrollState.animateScrollToItem(nextIndex)
        }
    }
}
