/*
 * Backs a discover screen that lists settings categories and runs a debounced content search. The
 * init block collects the category settings flow and republishes it as items with divider flags.
 * Each query change goes through setSearchQuery, which cancels any pending search job and starts a
 * new one. That job shows loading, waits two seconds, resets scroll state and fetches results.
 * Results are split into article and topic lists held in private fields, and setTab copies the
 * list for the selected tab into searchItems.
 */
package se.soltavex.features.discover

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.search.SearchTabs
import se.soltavex.features.search.VMSearchTopic
import se.soltavex.features.search.toSearchViewModels
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.settings.settingsCategoriesFlow
import se.soltavex.viewmodel.ComposeStateViewModel

class DiscoverViewModel : ComposeStateViewModel(), KoinComponent {
    /**
     * The pending search coroutine, or null when no search is waiting or running.
     */
    private var searchJob: Job? = null

    val eventTracker: EventTracker by inject()

    val categories = viewModelStateFlow(emptyList<VMItem>())

    val discoverListState = viewModelStateFlow(LazyListState())

    // All items
    private var searchTopicItems: List<VMItem> = emptyList()
    private var searchArticleItems: List<VMItem> = emptyList()

    val searchState = viewModelStateFlow(SearchState.Hidden)
    val selectedTab = viewModelStateFlow(SearchTabs.Articles)
    val searchQuery = viewModelStateFlow("")
    val searchItems = viewModelStateFlow(emptyList<VMItem>())
    val articleListState = viewModelStateFlow(LazyListState())
    val topicListState = viewModelStateFlow(LazyListState())

    var navigationType: NavigationType = NavigationType.Navigation

    init {
        viewModelScope.launch {
            settingsCategoriesFlow.collect { settings ->
                val categoryItems = settings.mapIndexed { index, category ->
                    val nextElement = settings.getOrNull(index + 1)
                    // An entry gets a divider unless it is last or the next entry has type
                    // "CategoryDivider"; for [A, CategoryDivider, B], only the divider entry gets
                    // true.
                    val shouldShowDivider = when {
                        nextElement == null -> false
                        nextElement.type == "CategoryDivider" -> false
                        else -> true
                    }
                    category.toDiscoverItem(shouldShowDivider)
                }
                setMutable(categories, categoryItems)
            }
        }
    }

    override fun onViewModelInit() {
        setSuccess()
    }

    override fun onRefresh(animateLoading: Boolean) {
        // Only the loading indicator is shown here; nothing is fetched.
        if (animateLoading) showLoading()
    }

    // Search
    fun hideSearch() = setMutable(searchState, SearchState.Hidden)

    fun showSearch() = setMutable(searchState, SearchState.Showing)

    fun resetSearchQuery() {
        setMutable(searchQuery, "")
        setSuccess()
    }

    fun setSearchQuery(query: String) {
        setMutable(searchQuery, query)
        stopSearchJob()
        // An empty query ends loading at once instead of searching, and the previous line has
        // already cancelled any earlier job.
        if (query.isEmpty()) setSuccess() else startSearchJob()
    }

    fun setTab(tab: SearchTabs) {
        setMutable(selectedTab, tab)
        when (tab) {
            SearchTabs.Topics -> setMutable(searchItems, searchTopicItems)
            SearchTabs.Articles -> setMutable(searchItems, searchArticleItems)
        }
    }

    fun trackSearchResultsListed(navigationType: NavigationType) {
        eventTracker.teaserListOpened(
            NewsfeedType.SEARCH,
            Omni.instance.session.isLoggedIn(),
            navigationType,
            searchQuery.value
        )
        // Later listings are tracked as Alternative until a successful search sets this back to
        // Navigation.
        this.navigationType = NavigationType.Alternative
    }

    private suspend fun search(query: String) {
        val result = runCatching {
            // The fetch uses searchQuery.value, while the query argument only feeds view-model
            // building. A timeout after five seconds, or any other exception, becomes a failed
            // result instead of propagating.
            withTimeout(5000) {
                Omni.instance.content.getContent(Source.SEARCH, LoadType.Load, searchQuery.value).items
            }
        }
        // runCatching also catches cancellation, so this check stops a cancelled job from writing
        // results for a superseded query.
        currentCoroutineContext().ensureActive()

        if (result.isSuccess) {
            val searchItems = result.getOrThrow().toSearchViewModels(query, this)
            searchArticleItems = searchItems.filterIsInstance<VMArticleTeaser>()
            searchTopicItems = searchItems.filterIsInstance<VMSearchTopic>()
            // Re-applying the current tab publishes the new list for whichever tab is showing.
            setTab(tab = selectedTab.value)
            navigationType = NavigationType.Navigation
            setSuccess()
        }

        // Both lists are emptied so the tab shows no results rather than the previous query's.
        if (result.isFailure) {
            searchTopicItems = emptyList()
            searchArticleItems = emptyList()
            setTab(tab = selectedTab.value)
            setSuccess()
        }
    }

    private fun resetScrollPositions() {
        setMutable(articleListState, LazyListState())
        setMutable(topicListState, LazyListState())
    }

    private fun startSearchJob() {
        // A non-null job means a search is already pending, so no second one starts.
        if (searchJob == null) {
            searchJob = viewModelScope.launch {
                showLoading()
                // Each new query cancels the job during this wait, so only a query left unchanged
                // for two seconds is fetched.
                delay(2000)
                resetScrollPositions()
                search(searchQuery.value)
                // Clearing the reference lets the next startSearchJob launch a fresh job.
                stopSearchJob()
            }
        }
    }

    private fun stopSearchJob() {
        searchJob?.cancel()
        searchJob = null
    }
}
