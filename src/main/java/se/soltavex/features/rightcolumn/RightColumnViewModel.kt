/*
 * Keeps the right column's article list and topic lists as Compose state, filled from
 * Omni.instance. load() follows the subscribed-topic flow, refetches articles when it changes, and
 * fetches popular and current topics on their own coroutines. showItems rebuilds itemList as
 * header, then articles or the empty item, then footer. The ui state starts in Init and moves to
 * Success, to Loading on refresh, or to Error when a full article load fails.
 */
package se.soltavex.features.rightcolumn

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import se.soltavex.compose.GenericUiState
import se.soltavex.compose.awaitLoading
import se.soltavex.compose.widget.RightColumnEmpty
import se.soltavex.compose.widget.RightColumnFooterWidget
import se.soltavex.compose.widget.RightColumnHeaderWidget
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.toFeedVM
import se.soltavex.features.subscriptions.VMSubscribedTopic
import se.soltavex.features.subscriptions.VMTopic
import se.soltavex.features.subscriptions.toViewModel
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.content.TopicType
import se.soltavex.sdk.api.data.SubscribedTopic
import se.soltavex.sdk.api.data.Topic
import timber.log.Timber

/**
 * The right column: a header, the latest articles of the subscribed topics and a footer with the
 * subscribed, popular and current topics; without subscriptions the articles give way to an empty
 * item.
 */
class RightColumnViewModel : ViewModel() {
    private val TAG = "RightColumnViewModel"

    /**
     * The initial state carries load as its action instead of loading in the constructor.
     */
    private val _uiState = MutableStateFlow<GenericUiState>(GenericUiState.Init { load() })
    val uiState: StateFlow<GenericUiState> = _uiState.asStateFlow()

    var itemList: List<VMItem> by mutableStateOf(listOf())
        private set
    var subscribedTopics: List<VMSubscribedTopic> by mutableStateOf(listOf())
        private set
    var topicsPopular: List<VMTopic> by mutableStateOf(listOf())
        private set
    var topicsCurrent: List<VMTopic> by mutableStateOf(listOf())
        private set

    /**
     * Article items accumulated across pages; LoadMore appends to them, and any other load type
     * replaces them.
     */
    private var articles: List<VMItem> = listOf()

    /**
     * These three items are created once and reused in every list that showItems builds.
     */
    private val header = object : VMItem() {
        override val widget = RightColumnHeaderWidget
    }
    private val footer = object : VMItem() {
        override val widget = RightColumnFooterWidget
    }
    private val empty = object : VMItem() {
        override val widget = RightColumnEmpty
    }

    fun load() {
        viewModelScope.launch {
            // distinctUntilChanged skips repeated topic lists, and collectLatest cancels an
            // article fetch still running when a new list arrives, so stale results are not shown.
            Omni.instance.settings.getSubscribedTopicsFlow().distinctUntilChanged().collectLatest {
                subscribedTopics = it.orEmpty().map(SubscribedTopic::toViewModel)
                // Null or no subscriptions skip the fetch and show the empty item.
                if (it.isNullOrEmpty()) {
                    articles = listOf()
                    showItems()
                } else {
                    loadArticles(LoadType.CacheOrLoad)
                }
            }
        }
        loadPopularTopics(LoadType.CacheOrLoad)
        loadCurrentTopics(LoadType.CacheOrLoad)
    }

    private suspend fun loadArticles(loadType: LoadType) {
        runCatching {
            Omni.instance.content.getContent(Source.RIGHT_COLUMN, loadType).items.toFeedVM(NewsfeedType.RIGHT_COLUMN)
        }.onSuccess {
            // For example, 20 articles plus a LoadMore page of 10 gives 30, while a Load or
            // CacheOrLoad result of 10 leaves 10.
            articles = if (loadType == LoadType.LoadMore) articles + it else it
            showItems()
        }.onFailure {
            Timber.tag(TAG).w("loadArticles: $it")
            // A failed LoadMore is only logged and the current list stays; other failures replace
            // the screen state with an error that retries through onRefresh.
            if (loadType != LoadType.LoadMore) _uiState.value = GenericUiState.Error(::onRefresh)
        }
    }

    private suspend fun showItems() {
        // With no articles the list is header, empty, footer; with n articles it has n + 2 items.
        val items = listOf(header) + articles.ifEmpty { listOf(empty) } + footer
        // Every item is given the full new list and this view model before the list is published.
        items.forEach { it.setDOMTree(parentVMList = items, viewModel = this) }
        itemList = items
        awaitLoading(uiState.value) { _uiState.value = GenericUiState.Success }
    }

    fun onRefresh() {
        _uiState.value = GenericUiState.Loading()
        viewModelScope.launch { loadArticles(LoadType.Load) }
    }

    fun loadMoreArticles() {
        viewModelScope.launch { loadArticles(LoadType.LoadMore) }
    }

    fun loadPopularTopics(loadType: LoadType) {
        viewModelScope.launch { loadTopics(TopicType.POPULAR, loadType)?.let { topicsPopular = it } }
    }

    fun loadCurrentTopics(loadType: LoadType) {
        viewModelScope.launch { loadTopics(TopicType.CURRENT, loadType)?.let { topicsCurrent = it } }
    }

    /**
     * Non-Topic entries are dropped; a failure is logged and returns null, so the callers keep the
     * previous list.
     */
    private suspend fun loadTopics(type: TopicType, loadType: LoadType): List<VMTopic>? = runCatching {
        Omni.instance.content.getTopics(type, loadType).items
            .mapNotNull { it.item as? Topic }
            .map { it.toViewModel(showPosition = false) }
    }.onFailure { Timber.tag(TAG).w("loadTopics $type: $it") }.getOrNull()
}
