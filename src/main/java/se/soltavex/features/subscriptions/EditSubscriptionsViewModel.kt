/*
 * Keeps one state entry per subscription tab and publishes them as a read-only flow, together with
 * the current search query. At creation the tabs come from the app configuration; every tab starts
 * Loading except Search, which starts with a hint item, and each tab's topics are then requested.
 * Every result, failure or reload goes through setState, which replaces only the entry whose tab
 * type matches. Searches are debounced: each query change cancels any pending search job and
 * starts a new one that waits two seconds before querying.
 */
package se.soltavex.features.subscriptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.subscriptions.EditSubscriptionState.Failure
import se.soltavex.features.subscriptions.EditSubscriptionState.Loading
import se.soltavex.features.subscriptions.EditSubscriptionState.Success
import se.soltavex.features.subscriptions.EditSubscriptionTabs.Search
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.LoadType.CacheOrLoad
import se.soltavex.sdk.api.content.LoadType.Load
import se.soltavex.sdk.api.content.TopicType
import se.soltavex.sdk.api.data.Topic

class EditSubscriptionsViewModel(private val isOnboarding: Boolean) : ViewModel() {
    private val _tabs = MutableStateFlow(listOf<TabState>())
    val tabs = _tabs.asStateFlow()
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    private var searchJob: Job? = null

    init {
        // Search is built already Success with the hint item, so it shows the hint instead of a
        // spinner before any query is typed.
        _tabs.value = App.configuration.editSubscriptionTabs.map {
            if (it == EditSubscriptionTabs.Search) TabState(it, Success,
                items = listOf(VMEmptyList(messageId = R.string.search_hint_topics, inSearch = true))
            )
            else TabState(it, Loading)
        }
        // Search is included here, but loadTopics returns for it without touching its state.
        _tabs.value.forEach { loadTopics(type = it.tabType) }
    }

    fun loadTopics(
        loadType: LoadType = CacheOrLoad,
        type: EditSubscriptionTabs,    
    ) {
        viewModelScope.launch {
            val contentType = when (type) {
                EditSubscriptionTabs.Popular -> TopicType.POPULAR
                EditSubscriptionTabs.Current -> TopicType.CURRENT
                EditSubscriptionTabs.Company -> TopicType.COMPANIES
                EditSubscriptionTabs.Topics -> TopicType.ALL
                // Leaves the coroutine, so the Search tab keeps whatever state it already has.
                EditSubscriptionTabs.Search -> return@launch
            }
            runCatching {
                Omni.getInstance().content.getTopics(contentType, loadType).items
                    .mapNotNull { it.item as? Topic }
            }
                .onSuccess {
                    setState(Success, handleRequestSuccess(topics = it, showPositionOnTopic = true), type)
                }
                .onFailure { setState(Failure, emptyList(), type) }
        }
    }

    private suspend fun searchTopics(loadType: LoadType = CacheOrLoad) {
        runCatching {
            Omni.getInstance().content.search(loadType, searchQuery.value).items
                .mapNotNull { it.item as? Topic }
        }
            .onSuccess {
                setState(Success, handleRequestSuccess(it, showPositionOnTopic = false), Search)
            }
            .onFailure {
                // Rethrown so that a search cancelled by a newer query never marks the Search tab
                // as Failure.
                if (it is CancellationException) throw it
                setState(Failure, emptyList(), Search)
            }
    }

    /**
     * Positions are shown only outside onboarding and only when the caller asks: topic lists pass
     * true, search results pass false. Each item then receives the whole list and this view model.
     */
    fun handleRequestSuccess(topics: List<Topic>, showPositionOnTopic: Boolean): List<VMItem> {
        return topics.map { topic ->
            topic.toViewModel(showPosition = !isOnboarding && showPositionOnTopic, isOnboarding = isOnboarding)
        }.apply { forEach { it.setDOMTree(parentVMList = this, viewModel = this@EditSubscriptionsViewModel) } }
    }

    fun setState(
        state: EditSubscriptionState,
        topics: List<VMItem>,
        tabType: EditSubscriptionTabs,
    ) {
        // A successful but empty result becomes one default empty-list item. Loading and Failure
        // keep the list as given, so an empty list stays empty.
        val items = if (state == Success && topics.isEmpty()) listOf(VMEmptyList.Default) else topics

        // Tab order is kept. If no tab has this type, the list is unchanged.
        _tabs.value = _tabs.value.map {
            if (it.tabType != tabType) it
            else it.copy(
                state = state,
                items = items,
            )
        }
    }

    fun refresh(tab: TabState) {
        // Current items stay visible while the tab reloads.
        setState(Loading, tab.items, tab.tabType)
        if (tab.tabType == Search) {
            // The same query is passed again, so setSearchQuery treats it as a refresh that keeps
            // items and bypasses the cache.
            setSearchQuery(tab, searchQuery.value)
        } else {
            loadTopics(Load, tab.tabType)
        }
    }

    fun resetSearchQuery() {
        _searchQuery.value = ""
        setState(Success, emptyList(), Search)
    }

    fun setSearchQuery(tab: TabState, query: String) {
        // A repeated query counts as a refresh. For example, "abc" followed by "abc" keeps the
        // listed results and later searches with Load instead of CacheOrLoad.
        val scrolledSearch = query == searchQuery.value
        _searchQuery.value = query
        // Any pending search is cancelled before the new query is handled, so only the latest
        // query can publish results.
        stopSearchJob()
        if (query.isEmpty()) {
            setState(Success, emptyList(), Search)
            return
        }
        setState(Loading, if (scrolledSearch) tab.items else emptyList(), Search)
        startSearchJob(scrolledSearch)
    }

    private fun startSearchJob(refresh: Boolean) {
        // stopSearchJob has just cleared the field, so a call from setSearchQuery always starts a
        // new job.
        if (searchJob == null) {
            searchJob = viewModelScope.launch {
                // Wait for typing to settle before searching
                delay(2000)
                searchTopics(if (refresh) Load else CacheOrLoad)
                // Clears the field only if it still points to this coroutine, so a newer job is
                // never cancelled by an older one.
                if (searchJob == coroutineContext[Job]) stopSearchJob()
            }
        }
    }

    private fun stopSearchJob() {
        searchJob?.cancel()
        searchJob = null
    }
}
