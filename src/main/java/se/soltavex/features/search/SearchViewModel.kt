/*
 * Runs a debounced content search and exposes its results to the search screen. Each query change
 * cancels any pending job. A non-empty query then starts a coroutine that shows loading, waits two
 * seconds, resets both scroll states and fetches search content. The fetched items are split into
 * article and topic lists and cached in private fields. The selected tab decides which cached list
 * is published through searchItems, and navigationType records whether the next listing event
 * counts as a fresh navigation.
 */
package se.soltavex.features.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.soltavex.compose.GenericUiState
import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMArticleListTeaser
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source

class SearchViewModel(
    private val eventTracker: EventTracker,
) : ViewModel() {
    /**
     * Holds the pending wait-and-search coroutine, or null when none is running; startSearchJob
     * launches a new one only in the null state.
     */
    private var searchJob: Job? = null
    private val _uiState = MutableStateFlow<GenericUiState>(GenericUiState.Success)
    val uiState = _uiState.asStateFlow()

    private val _searchFocusTrigger: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val searchFocusTrigger: StateFlow<Boolean>
        get() = _searchFocusTrigger

    /**
     * Last search results split per tab, kept so that switching tabs swaps the published list
     * without a new request.
     */
    private var searchTopicItems: List<VMItem> = emptyList()
    private var searchArticleItems: List<VMItem> = emptyList()

    val selectedTab = MutableStateFlow(SearchTabs.Articles)
    val searchQuery: MutableStateFlow<String> = MutableStateFlow("")
    val searchItems = MutableStateFlow(listOf<VMItem>())
    val articleListState = MutableStateFlow(LazyListState())
    val topicListState = MutableStateFlow(LazyListState())
    /**
     * Sent with the next listing event and then switched to Alternative; a successful search sets
     * it back to Navigation, so only the first listing of each new result set reports Navigation.
     */
    var navigationType: NavigationType = NavigationType.Navigation

    fun resetSearchQuery() {
        searchQuery.value = ""
        _uiState.value = GenericUiState.Success
    }

    fun setSearchQuery(query: String) {
        searchQuery.value = query
        // Cancelling first makes each keystroke restart the two-second wait, so three letters
        // typed quickly give one request for the whole word; an empty query also drops any pending
        // search.
        stopSearchJob()
        if (query.isEmpty()) {
            _uiState.value = GenericUiState.Success
            return
        }
        startSearchJob()
    }

    fun requestSearchFocus() {
        // Flipping the value instead of setting true makes every call emit, since a StateFlow
        // skips a value equal to its current one.
        _searchFocusTrigger.value = !_searchFocusTrigger.value
    }

    fun setTab(tab: SearchTabs) {
        selectedTab.value = tab
        when (tab) {
            SearchTabs.Articles -> {
                searchItems.value = searchArticleItems
            }

            SearchTabs.Topics -> {
                searchItems.value = searchTopicItems
            }
        }
    }

    fun trackSearchResultsListed() {
        eventTracker.teaserListOpened(
            newsfeedType = NewsfeedType.SEARCH,
            hasSPiDAccess = Omni.instance.session.isLoggedIn(),
            navigationType = navigationType,
            searchQuery = searchQuery.value,
        )
        navigationType = NavigationType.Alternative
    }

    private suspend fun search(query: String) {
        val response = runCatching {
            // A response slower than five seconds throws a timeout, which runCatching turns into a
            // failure result.
            withTimeout(5_000) {
                Omni.instance.content.getContent(
                    source = Source.SEARCH,
                    type = LoadType.Load,
                    id = searchQuery.value,
                ).items
            }
        }
        // runCatching also catches cancellation, so this rethrows it when a newer query cancelled
        // the job, keeping stale results out of the cached lists; a timeout leaves the outer
        // coroutine active, so that case passes.
        currentCoroutineContext().ensureActive()
        response.onSuccess {
            val vms = it.toSearchViewModels(query, this)
            searchArticleItems = vms.filterIsInstance<VMArticleListTeaser>()
            searchTopicItems = vms.filterIsInstance<VMSearchTopic>()
            // Re-applies the current tab so that searchItems shows the new results.
            setTab(selectedTab.value)
            navigationType = NavigationType.Navigation
            _uiState.value = GenericUiState.Success
        }
        // On failure both lists are emptied and the state goes back to Success, so the screen
        // shows no results rather than an error.
        response.onFailure {
            searchTopicItems = emptyList()
            searchArticleItems = emptyList()
            setTab(selectedTab.value)
            _uiState.value = GenericUiState.Success
        }
    }

    private fun resetScrollPositions() {
        // Fresh states put both lists back at their first item for the new results.
        articleListState.value = LazyListState()
        topicListState.value = LazyListState()
    }

    private fun startSearchJob() {
        // setSearchQuery clears the job before calling this, so the guard only blocks a second
        // launch while one is still pending.
        if (searchJob == null) {
            searchJob = viewModelScope.launch {
                _uiState.value = GenericUiState.Loading()
                // Wait for the user to stop typing before searching
                delay(2_000)
                resetScrollPositions()
                search(searchQuery.value)
                // Clears the reference so the next query can start a job; no suspension follows
                // this call, so cancelling the running job here stops nothing further.
                stopSearchJob()
            }
        }
    }

    private fun stopSearchJob() {
        searchJob?.cancel()
        searchJob = null
    }
}
