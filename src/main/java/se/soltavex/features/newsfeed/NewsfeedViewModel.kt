/*
 * Loads a newsfeed listing from the content API, maps it to view items and publishes each result
 * as an immutable State through a StateFlow. Subclasses supply the listing type and content
 * source, and nothing is loaded until a subclass calls init(). That call starts the first load()
 * and launches the theme, session, user-mix, bookmarks, composition and leave-tracking collectors.
 * load() and loadMore() run on IO and pass results through onDataLoaded, which de-duplicates the
 * list, appends the shared load-more item and attaches the DOM context. Successful loads then
 * build ad requests and preload WebViews in the current activity's lifecycle scope. A refresh
 * resets the state to a progress placeholder and calls reset(), which scrolls to the top before
 * reloading.
 */
package se.soltavex.features.newsfeed

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.appnexus.opensdk.ANMultiAdRequest
import com.appnexus.opensdk.mar.MultiAdRequestListener
import com.braze.support.nowInMilliseconds
import io.ktor.client.plugins.ClientRequestException
import java.io.IOException
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.R
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.events.EventTracker
import se.soltavex.exceptions.NewsfeedContentException
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.navigation.routes.CategoryRoute
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.canLoadMore
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.settings.settingsContentAPILogsEnable
import se.soltavex.utils.lifecycleCoroutineScope
import timber.log.Timber

abstract class NewsfeedViewModel : ViewModel(), KoinComponent {

    internal val TAG = "NewsfeedViewModel"

    /**
     * Used in load logs, as the topTitle of itemsContext and as the topic name in topic tracking.
     */
    open val title = "Nyheter"

    open val emptyListErrorTitle = R.string.feed_tab_empty_error_title

    open val emptyListErrorText = R.string.feed_tab_empty_error_desc

    open val emptyListIconDefault = R.drawable.ic_error_bug

    /**
     * Lazy, so the strings are resolved on first access, after construction; subclass overrides of
     * the title, text and icon values are therefore picked up.
     */
    open val emptyListItem: VMItem by lazy {
        VMEmptyList(
            title = App.instance.getString(
                emptyListErrorTitle
            ), message = App.instance.getString(
                emptyListErrorText
            ), icon = emptyListIconDefault
        )
    }

    protected val eventTracker: EventTracker by inject()

    /**
     * Sent with every content request, and matched against category ids when tracking a CATEGORY
     * listing.
     */
    open val categoryOrTopicId: String? = null

    open val id: String? = null

    internal var isDarkMode: Boolean = false

    internal var navigationType: NavigationType = NavigationType.Navigation

    /**
     * Shared with reset(), which reads canScrollBackward and scrolls it to item 0.
     */
    val listState by lazy { LazyListState() }

    /**
     * A single instance that onDataLoaded removes and re-appends at the end of every list; its
     * state also gates concurrent loadMore calls.
     */
    private val loadMoreVMItem = VMLoadMore()

    /**
     * Overwritten on each sponsored-content load with the request built for the latest item list.
     */
    private var xandrMultiAdRequest: ANMultiAdRequest? = null

    /**
     * A snapshot of the listing. The constructor splits _items into top headers and regular items,
     * and in production it also drops later duplicates by uniqueId.
     */
    data class State(
        private val _items: List<VMItem> = listOf(),
        var error: Throwable? = null,
        val canLoadMore: Boolean = false,
        val timestamp: Long
    ) {
        val items: List<VMItem>
        val topHeaders: List<VMItem>

        init {
            // Example in production: _items [H(top header), A, A] gives topHeaders [H] and items
            // [A]; outside production, items would be [A, A].
            var items =
                if (isProductionVersion()) {
                    _items.distinctBy { it.uniqueId }
                } else {
                    _items
                }
            this.items = items.filter { !it.isTopHeader }
            this.topHeaders = items.filter { it.isTopHeader }
        }
    }

    /**
     * Starts with only a progress placeholder and canLoadMore false, so loadMore is ignored until
     * a response allows it.
     */
    protected val _state: MutableStateFlow<State> = MutableStateFlow(
        State(
            _items = VMLoadMoreProgress.asList(),
            timestamp = System.currentTimeMillis()
        )
    )

    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Lazy so that the abstract listingType and contentSource are read after the subclass is
     * constructed; built once and handed to every item in onDataLoaded.
     */
    private val itemsContext by lazy {
        VMItem.VMNewsfeedContext(
            newsfeedType = listingType, source = contentSource, topTitle = title,
            categoryOrTopicId = categoryOrTopicId, id = id
        )
    }

    /**
     * Set to epoch milliseconds by onEnterComposition.
     */
    internal val enteredCompositionFlow = MutableStateFlow<Long?>(null)

    /**
     * Set by onLeaveComposition to the last visible index, which may be null.
     */
    internal val leaveCompositionAtIndexFlow = MutableStateFlow<Int?>(null)

    /**
     * Passes the receiver list through to the overridable buildMultiAdRequest.
     */
    private suspend fun List<VMItem>.loadPrebidAndBuildMultiAdRequest(
        activity: Activity,
        multiAdRequestListener: MultiAdRequestListener? = null
    ): ANMultiAdRequest? {
        return coroutineScope {
            buildMultiAdRequest(this@loadPrebidAndBuildMultiAdRequest, activity, multiAdRequestListener)
        }
    }

    abstract val listingType: NewsfeedType

    abstract val contentSource: Source

    protected fun init() {
        // load() does not suspend; it starts its own IO coroutine, so the collectors below are
        // launched right after it without waiting for content.
        viewModelScope.launch {
            launch { initFirst(this@NewsfeedViewModel) }
            load()
            // Replaces the whole state with a progress placeholder, so existing items are dropped
            // and canLoadMore turns false until reset() reloads.
            val refresh: () -> Unit = {
                // Set before publishing the new state
                navigationType = NavigationType.Refresh
                _state.value = State(
                    _items = VMLoadMoreProgress.asList(),
                    timestamp = nowInMilliseconds()
                )
                reset()
            }
            launch { initSecond(refresh) }
            launch { initThird(refresh) }
            // The bookmarks collector only runs for bookmark listings.
            if (contentSource == Source.BOOKMARKS) {
                launch { initBookmarks(this@NewsfeedViewModel) }
            }
            launch(IO) { initIo(this@NewsfeedViewModel) }
            launch { initLast() }
        }
    }

    fun onEnterComposition() {
        enteredCompositionFlow.value = Instant.now().toEpochMilli()
    }

    fun onLeaveComposition(lastVisibleItemIndex: Int?) {
        leaveCompositionAtIndexFlow.value = lastVisibleItemIndex
    }

    /**
     * Network-type failures get no title and a shared generic message; any other error uses the
     * listing's own title and text.
     */
    fun emptyListUITitle(t: Throwable): Int? = if (t is IOException || t is ClientRequestException) {
        null
    } else {
        emptyListErrorTitle
    }

    fun emptyListUIMessage(t: Throwable): Int = if (t is IOException || t is ClientRequestException) {
        R.string.feed_tab_empty_error
    } else {
        emptyListErrorText
    }

    open fun load(loadType: LoadType = LoadType.CacheOrLoad) {
        Timber.tag(TAG).d("load, source: $contentSource")
        App.isConnected(true)
        viewModelScope.launch(IO) {
            runCatching {
                // Launched as a separate child on Main, so the hook runs alongside the request
                // rather than strictly before it.
                launch(Main) { loadStarted(this@NewsfeedViewModel) }

                Timber.tag(TAG).d("Start requesting articles for $title")
                val contentResponse = Omni.instance.content.getContent(contentSource, loadType, categoryOrTopicId)

                Timber.tag(TAG).d("Mapping to VMs...")
                val vms = contentResponse.items.toFeedVM(listingType)
                // A successful load replaces the whole list; unlike loadMore, nothing from the
                // previous state is kept.
                _state.value = State(
                    _items = onDataLoaded(vms), error = null, canLoadMore = contentResponse.canLoadMore(),
                    timestamp = contentResponse.timestamp
                )
                loadSponsoredContent(vms)

                onContentLoadSuccess()
            }.onFailure {
                // A cancelled load leaves the state untouched.
                if (it is CancellationException) {
                    return@launch
                }
                val message = "Failed to show content in newsfeed, dataKey $categoryOrTopicId"
                Timber.tag(TAG).w(NewsfeedContentException(message, it), message)

                // The raw exception text is only shown to users outside production.
                val networkDebugMessage = if (!isProductionVersion()) {
                    it.toString()
                } else {
                    null
                }
                // If no article teasers are on screen, the list becomes a single error placeholder
                // with load more disabled. Otherwise the current items and canLoadMore are kept,
                // and only the error is attached.
                val hasTeasers = state.value.items.articleTeasers().isNotEmpty()
                val newItems = if (!hasTeasers) {
                    val errorTitle = emptyListUITitle(it)?.let { emptyListUITitle -> App.instance.getString(emptyListUITitle) }
                    val errorMessage = App.instance.getString(emptyListUIMessage(it))
                    listOf(
                        VMEmptyList(
                            title = errorTitle, message = errorMessage,
                            logMessage = networkDebugMessage,
                            stacktrace = it.stackTraceToString(), icon = emptyListIconDefault,
                            action = if (it is IOException || it is ClientRequestException) {
                                // Only network failures offer a retry, which reloads with
                                // LoadType.Load instead of the default CacheOrLoad.
                                EmptyListActions.Retry(
                                    onRetry = { load(LoadType.Load) })
                            } else {
                                null
                            }
                        )
                    )
                } else {
                    emptyList()
                }
                _state.value = State(
                    _items = if (!hasTeasers) {
                        newItems
                    } else {
                        // The headers are rejoined with the items because the State constructor
                        // splits them again.
                        state.value.topHeaders + state.value.items
                    },
                    error = it,
                    canLoadMore = if (!hasTeasers) {
                        false
                    } else {
                        state.value.canLoadMore
                    },
                    timestamp = state.value.timestamp
                )
            }
        }
    }

    /**
     * 1. Scroll to top, if needed
     * 2. Load content
     */
    fun reset() {
        viewModelScope.launch(Main) {
            // The 500 ms pause is only taken when the list is not already at the top, giving the
            // scroll time before new content arrives.
            if (listState.canScrollBackward) {
                listState.requestScrollToItem(0)
                delay(500.milliseconds)
            }
            load()
        }
    }

    override fun onCleared() {
        super.onCleared()
        Timber.tag(TAG).d("onCleared")
        clearBannerAdsIfNeeded()
    }

    /**
     * Clear the provider of the listing's banner ad.
     *
     * @param clearOnlyIfViewed if true, only a viewed banner ad is cleared. Otherwise, the first banner ad is cleared
     */
    internal fun clearBannerAdsIfNeeded(clearOnlyIfViewed: Boolean = false) {
        // Only banner ads found in the currently published items are considered.
        val ads = _state.value.items.xandrAds()
        if (clearOnlyIfViewed) {
            ads.viewed().bannerAd()?.adProvider?.clear()
        } else {
            ads.bannerAd()?.adProvider?.clear()
        }
    }

    private fun loadSponsoredContent(items: List<VMItem>) {
        // Does nothing when there is no current activity or it has no lifecycle scope; the request
        // job follows the activity's lifecycle, not the view model's.
        AppLifecycleObserver.currentActivity()?.let { activity ->
            activity.lifecycleCoroutineScope?.launch(IO) {
                xandrMultiAdRequest =
                    items.loadPrebidAndBuildMultiAdRequest(
                        activity = activity
                    )
            }
        }
    }

    fun loadMore() {
        // Ignored while a load-more request is running or when the last response reported no
        // further content.
        if (loadMoreVMItem.state() == VMLoadMore.State.LOADING || !state.value.canLoadMore)
            return
        // When offline, the load-more item shows an error whose retry launches loadMoreRetry, and
        // no request is made.
        if (!App.isConnected(false)) {
            loadMoreVMItem.show(throwable = Throwable("No internet connection")) {
                viewModelScope.launch { loadMoreRetry() }
            }
            return
        }

        loadMoreVMItem.show()
        viewModelScope.launch(IO) {
            runCatching {
                Timber.tag(TAG).d("Start requesting more articles for $categoryOrTopicId")
                val contentResponse =
                    Omni.instance.content.getContent(
                        contentSource, LoadType.LoadMore,
                        categoryOrTopicId
                    )

                // Already shown items overwrite the leading positions of the mapped response.
                // Example: shown [H, A, B, LoadMore] and response [a', b', c', d'] give [H, A, B,
                // d']. If the response is shorter, shown items past its length are dropped.
                val newItems =
                    contentResponse.items.toFeedVM(listingType).toMutableList()
                (state.value.topHeaders + state.value.items).filter {
                    it !is VMLoadMore
                }.forEachIndexed { index, item ->
                    if (index < newItems.size) {
                        newItems[index] = item
                    }
                }
                // Add divider, if logs are enabled
                if (settingsContentAPILogsEnable) {
                    // The insert index is the number of non-LoadMore entries in state.items, a
                    // count that leaves out top headers.
                    newItems.add(
                        state.value.items.count { it !is VMLoadMore },
                        VMLineDivider(
                            spacingInformation = VMSpacingInformation(
                                topPadding = 20.dp,
                                bottomPadding = 20.dp
                            )
                        )
                    )
                }
                val loadedItems = onDataLoaded(newItems)
                // Hidden before the new state is published; onDataLoaded has already re-appended
                // the same instance at the end.
                loadMoreVMItem.hide()
                _state.value = State(
                    _items = loadedItems, error = null, canLoadMore = contentResponse.canLoadMore(),
                    timestamp = contentResponse.timestamp
                )
                // Ads are requested for the whole merged list, not only the newly added items.
                loadSponsoredContent(newItems)

                onContentLoadSuccess()
            }.onFailure {
                val message =
                    "Failed to show more content in newsfeed, dataKey $categoryOrTopicId, $it"
                Timber.tag(TAG).e(message)
                // The error stays on the load-more item, and its retry launches
                // loadMoreFailedRetry; the shown items are kept and only the state's error is set.
                loadMoreVMItem.show(throwable = it) {
                    viewModelScope.launch { loadMoreFailedRetry() }
                }
                _state.value = state.value.copy(error = it)
            }
        }
    }

    /**
     * If distinctBy throws, the list is used as given. The shared load-more item is removed first,
     * so it is never duplicated.
     */
    private fun onDataLoaded(vmItems: List<VMItem>): List<VMItem> {
        val distinctItems =
            runCatching { vmItems.distinctBy { it.uniqueId }.toMutableList() }.getOrDefault(
                vmItems.toMutableList()
            ).apply {
                remove(loadMoreVMItem)
            }

        // An empty result becomes the single empty-list placeholder, without a load-more item.
        if (distinctItems.isEmpty()) {
            return listOf(emptyListItem)
        }

        distinctItems.add(loadMoreVMItem)
        // Create a snapshot to use as a data source for DOMTree.
        val itemsSnapshot = distinctItems.toList()
        distinctItems.onEach {
            // Pass a data source for DOMTree.
            it.setDOMTree(itemsContext, itemsSnapshot, viewModel = this@NewsfeedViewModel)
        }

        // The preload is started, not awaited, and is skipped when no activity scope exists.
        preloadWebViews(distinctItems)
        return distinctItems.toList()
    }

    private fun preloadWebViews(items: List<VMItem>): Job? {
        return AppLifecycleObserver.currentActivity()?.lifecycleCoroutineScope?.launch {
            preloadWebViewsIn(items, this@NewsfeedViewModel)
        }
    }

    /**
     * Sends one listing-opened event for the listing type, then marks later navigations as
     * Alternative.
     */
    open fun triggerNewsFeedShownTracking(navigationType: NavigationType) {
        when (listingType) {
            // If no known category matches categoryOrTopicId, the method returns early and
            // navigationType is not changed.
            NewsfeedType.CATEGORY ->
                CategoryRoute.Companion.categories.firstOrNull {
                    it.id == categoryOrTopicId
                }?.let { category ->
                    eventTracker.categoryListOpened(
                        category, Omni.instance.session.isLoggedIn, id,
                        navigationType
                    )
                } ?: return

            NewsfeedType.STORY, NewsfeedType.TOPIC -> {
                eventTracker.topicListOpened(listingType, title, id, navigationType)
            }

            else -> {
                eventTracker.teaserListOpened(
                    listingType,
                    Omni.instance.session.isLoggedIn,
                    navigationType,
                    null
                )
            }
        }

        this.navigationType = NavigationType.Alternative
    }

    internal fun triggerLeavingTracking(lastScrolledIndex: Int) {
        eventTracker.trackListingScrolled(listingType, lastScrolledIndex)
    }

    /**
     * Creates a new LeaveTracker for each call and invokes it with the index.
     */
    internal suspend fun onLeaveCompositionIndex(index: Int) = LeaveTracker(this)(index)

    /**
     * The init hooks below are each launched by init() in their own coroutine; subclasses can
     * override them to replace or drop a collector.
     */
    internal open suspend fun initLast() = collectLeaveCompositionAtIndex()

    open suspend fun initFirst(context: ViewModel) = ThemeModeCollector(this).collect()

    open suspend fun initSecond(reload: () -> Unit) = SessionStartCollector(reload).collect()

    open suspend fun initThird(reload: () -> Unit) = UserMixChangeCollector(reload).collect()

    open suspend fun initBookmarks(context: ViewModel) = BookmarksCollector(this).collect()

    open suspend fun initIo(context: ViewModel) = EnteredCompositionCollector(this).collect()

    /**
     * Called from the offline retry in loadMore.
     */
    internal open suspend fun loadMoreRetry() = loadMoreLaunched()

    /**
     * Called from the retry shown after a failed load-more request.
     */
    internal open suspend fun loadMoreFailedRetry() = loadMoreNested()

    /**
     * Called on the IO coroutine after a successful load() or loadMore() has published its state.
     */
    open fun onContentLoadSuccess() {}

    internal open suspend fun loadStarted(context: ViewModel) = clearBannerAdsOnLoad()

    internal open suspend fun preloadWebViewsIn(items: List<VMItem>, context: ViewModel) =
        coroutineScope { preloadWebViewsFor(items, this@NewsfeedViewModel) }

    /**
     * Called by the list extension above, with the activity current at the time sponsored content
     * was requested.
     */
    internal open suspend fun buildMultiAdRequest(
        items: List<VMItem>,
        activity: Activity,
        multiAdRequestListener: MultiAdRequestListener?
    ): ANMultiAdRequest? = coroutineScope { buildPrebidMultiAdRequest(items, multiAdRequestListener, activity) }

}
