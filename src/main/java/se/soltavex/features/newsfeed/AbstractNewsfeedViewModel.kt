/*
 * Loads a newsfeed listing from the content SDK, turns it into display items through the subclass
 * hook toVMItems, and publishes the result as a StateFlow of State. Both full loads and load-more
 * pass their items through onDataLoaded, which removes duplicates, inserts the fullscreen banner,
 * wires the native ad widget, schedules ad and web view preloading, links every item to this view
 * model and appends the shared load-more item. The init block reloads whenever the session
 * timestamp flow emits; bookmark listings also reload when bookmark ids change while the user is
 * logged in. onResume, onPause and onCleared drive tab persistence, tracking and ad teardown.
 * navigationType is shared state: a session reload sets it to Refresh, and each shown-tracking
 * call resets it to Alternative.
 */
package se.soltavex.features.newsfeed

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.util.fastJoinToString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.appnexus.opensdk.AdView
import io.ktor.client.plugins.ClientRequestException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.App
import se.soltavex.R
import se.soltavex.ads.BannerProvider
import se.soltavex.ads.NativeAndFullWidthAdProvider
import se.soltavex.compose.widget.NativeOrFullWidthAdWidget
import se.soltavex.events.EventTracker
import se.soltavex.exceptions.NewsfeedContentException
import se.soltavex.features.article.delegates.loadTweets
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.delegates.preloadWebViewWidgets
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.BannerDestination
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.ContentItemWrapper
import se.soltavex.sdk.api.data.canLoadMore
import se.soltavex.sdk.settings.setSettingsOmniTabPosition
import oblera.com.logging.info
import se.soltavex.utils.processScope
import se.soltavex.views.SurveyWebView
import timber.log.Timber

abstract class AbstractNewsfeedViewModel : ViewModel(), KoinComponent {

    /**
     * Built from the base class, so every subclass logs under the same tag.
     */
    protected val TAG = AbstractNewsfeedViewModel::class.java.name

    open val id: String? = null

    abstract val contentSource: Source

    abstract val listingType: NewsfeedType

    abstract val route: String

    open val title = "Nyheter"
    open val categoryOrTopicId: String? = null

    /**
     * Network failures (IOException) and Ktor client-error responses get emptyListErrorText; any
     * other error, and null (a successful load with no items), get the default empty text.
     */
    protected open fun emptyListUIMessage(t: Throwable?) =
        when (t) {
            is IOException -> emptyListErrorText
            is ClientRequestException -> emptyListErrorText
            else -> R.string.feed_tab_empty_default
        }

    /**
     * Subclass hook used by both load and loadMore; its output is always post-processed by
     * onDataLoaded before reaching the state.
     */
    abstract fun List<ContentItemWrapper<*>>.toVMItems(): List<VMItem>

    open val bannerDestination: BannerDestination =
        BannerDestination.NULL
    /**
     * Lazy because listingType is abstract, and a subclass's override may not be initialised yet
     * while this base class is being constructed; itemsContext, the ad providers and tabIndex are
     * lazy for the same reason.
     */
    open val supportFullScreenAd: Boolean by lazy { listingType == NewsfeedType.TOP || listingType == NewsfeedType.LATEST }
    open val emptyListErrorText: Int = R.string.feed_tab_empty_error
    open val emptyListIconDefault: Int = R.drawable.ic_content_error_logo

    private val eventTracker: EventTracker by inject()
    /**
     * Read by onResume for tracking; starts as Navigation, becomes Refresh after a session reload
     * and Alternative after every tracking call.
     */
    var navigationType: NavigationType = NavigationType.Navigation

    /**
     * Every update emits a whole new State; error travels with the items so the UI can keep old
     * items visible while reporting a failure.
     */
    data class State(
        private val _items: List<VMItem> = listOf(),
        var error: Throwable? = null,
        val canLoadMore: Boolean = false,
        val timestamp: Long
    ) {
        /**
         * Computed once when the State is created. Production builds keep only the first item per
         * uniqueId, e.g. [a(1), b(1), c(2)] becomes [a, c]; other builds keep duplicates so they
         * stay visible.
         */
        val items: List<VMItem> =
            if (App.isProductionVersion())
                _items.distinctBy { it.uniqueId }
            else
                _items
    }

    val listState by lazy {
        LazyListState(0, 0)
    }

    private val itemsContext by lazy {
        VMItem.VMNewsfeedContext(listingType, contentSource, title, categoryOrTopicId, id)
    }

    internal val fullscreenScrollBannerProvider by lazy {
        BannerProvider.FSS(bannerDestination)
    }

    internal val nativeAndFullWidthAdProvider by lazy {
        NativeAndFullWidthAdProvider(bannerDestination)
    }

    private val loadMoreVMItem = VMLoadMore()

    /**
     * The first state shows only the progress item, and canLoadMore defaults to false, so loadMore
     * returns early until a load succeeds.
     */
    protected val _state = MutableStateFlow(
        State(
            _items = VMLoadMoreProgress.asList(),
            timestamp = System.currentTimeMillis()
        )
    )
    val state = _state.asStateFlow()

    /**
     * Only TOP and LATEST are saved as tab positions; -1 makes onResume skip saving.
     */
    private val tabIndex by lazy {
        when (listingType) {
            NewsfeedType.TOP -> 0
            NewsfeedType.LATEST -> 1
            else -> -1
        }
    }

    init {
        viewModelScope.launch {
            launch {
                // load only launches its own coroutine and returns, so collectLatest cancelling
                // this block on a newer timestamp does not cancel a request already started. Each
                // timestamp clears the list back to the progress item before reloading.
                Omni.instance.newSessionTimestampFlow.collectLatest {
                    Timber.tag(TAG).d("New session flow collected $it")
                    _state.value = State(VMLoadMoreProgress.asList(), timestamp = it)
                    navigationType = NavigationType.Refresh
                    load()
                }
            }

            // Bookmark listings only: drop(1) skips the first emitted value, distinctUntilChanged
            // ignores repeated id lists, and SyncOrLoad is used only for logged-in users.
            if (contentSource == Source.BOOKMARKS) {
                launch {
                    Omni.instance.settings.bookmarksIdsFlow
                        .drop(1)
                        .distinctUntilChanged()
                        .collectLatest {
                            if (!Omni.instance.session.isLoggedIn()) return@collectLatest
                            Timber.tag(TAG).d("BookMarks flow collected ${it.fastJoinToString()}")
                            load(loadType = LoadType.SyncOrLoad)
                        }
                }
            }
        }
    }

    /**
     * Returns as soon as the IO coroutine is launched; results and failures reach the UI only
     * through _state. A successful response replaces the whole item list.
     */
    open suspend fun load(context: Context = App.getInstance(), loadType: LoadType = LoadType.CacheOrLoad) {
        Timber.tag(TAG).d("load, source: $contentSource")
        App.isConnected(true)
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                //Clear all previous loaded ads
                launch(Dispatchers.Main) {
                    clearXandrAdsIfNeeded()
                }
                Timber.tag(TAG).d("Start requesting articles for $title")

                val response = Omni.instance.content.getContent(
                    source = contentSource,
                    type = loadType,
                    id = categoryOrTopicId
                )

                val newItems = response.items.toVMItems()

                _state.value = State(
                    _items = onDataLoaded(context, newItems),
                    canLoadMore = response.canLoadMore(),
                    timestamp = response.timestamp
                )
            }.onFailure { e ->
                when (e) {
                    is CancellationException -> Unit // Ignore.
                    else -> {
                        // Any non-cancellation failure is logged; cancellation is ignored so
                        // leaving the scope never shows an error screen.
                        val message = "Failed to show content in newsfeed, dataKey $categoryOrTopicId"
                        Timber.tag(TAG).w(NewsfeedContentException(message, e), message)

                        // Only non-production builds show the exception text to the user.
                        val debugMessage = if (!App.isProductionVersion())
                            e.toString()
                        else
                            null

                        val newsfeedItems =  _state.value.items
                        val extraString = e.stackTraceToString()

                        var hasMore = _state.value.canLoadMore
                        // With no article teasers on screen (e.g. only the progress item after a
                        // session reset), the list becomes a single VMEmptyList and load-more is
                        // turned off; otherwise the shown items and canLoadMore stay and only the
                        // error is attached.
                        val items = if (articleTeasers(newsfeedItems).isEmpty()) {
                            hasMore = false
                            listOf(
                                VMEmptyList(
                                    message = emptyListUIMessage(e),
                                    debugMessage = debugMessage,
                                    extraText = extraString,
                                    icon = emptyListIconDefault,
                                    button1Action = if (e is IOException || e is ClientRequestException) {
                                        {
                                            // The retry button exists only for network or client
                                            // errors, and it forces LoadType.Load instead of the
                                            // cache-first default.
                                            viewModelScope.launch {
                                                load(context, loadType = LoadType.Load)
                                            }
                                        }
                                    } else {
                                        null
                                    }
                                )
                            )
                        } else {
                            newsfeedItems
                        }
                        // Keeps the previous timestamp, since no response arrived.
                        _state.value = State(
                            _items = items,
                            canLoadMore = hasMore,
                            error = e,
                            timestamp = _state.value.timestamp
                        )
                    }
                }
            }
        }
    }

    /**
     * Requests a scroll to the top, then reloads with the cache-first default type.
     */
    suspend fun reset(context: Context) {
        listState.requestScrollToItem(0)
        load(context)
    }

    fun onResume() {
        Timber.tag(TAG).i("$listingType onResume")
        if (tabIndex == 0 || tabIndex == 1) {
            setSettingsOmniTabPosition(tabIndex)
        }

        // Consumes navigationType; the call resets it to Alternative.
        triggerNewsFeedShownTracking(navigationType)
    }

    fun onPause(lastVisibleItemIndex: Int?) {
        Timber.tag(TAG).d("onPaused")
        // Scroll depth is tracked only when article teasers are shown; an unknown last index is
        // reported as -1.
        if (articleTeasers(state.value.items).isNotEmpty())
            triggerLeavingTracking(lastVisibleItemIndex ?: -1)
    }

    /**
     * Destroys ad views held by both providers; the native/full-width banner is destroyed only
     * when it is an AdView.
     */
    override fun onCleared() {
        super.onCleared()
        Timber.tag(TAG).d("onCleared")
        //Clear ads, especially AppNexus
        fullscreenScrollBannerProvider.adView?.activityOnDestroy()
        (nativeAndFullWidthAdProvider.bannerFlow.value as? AdView)?.activityOnDestroy()
    }

    /**
     * By default both providers are cleared. With clearOnlyIfViewed, a provider is cleared only
     * when its ad type appears among the viewed Xandr ads in the current items.
     */
    private suspend fun clearXandrAdsIfNeeded(clearOnlyIfViewed: Boolean = false) {
        if (clearOnlyIfViewed) {
            val viewedAds = viewed(XandrAds(_state.value.items))
            if (XandrFullScreenAd(viewedAds) != null)
                fullscreenScrollBannerProvider.clear()
            if (XandrFullWithOrNativeAd(viewedAds) != null)
                nativeAndFullWidthAdProvider.clear()
        } else {
            fullscreenScrollBannerProvider.clear()
            nativeAndFullWidthAdProvider.clear()
        }
    }

    /**
     * Skipped while a load-more request is running or when the last response reported no more
     * content.
     */
    suspend fun loadMore(context: Context) {
        if (loadMoreVMItem.state() == VMLoadMore.State.LOADING)
            return
        if (!_state.value.canLoadMore)
            return

        // When offline, no request is made; the load-more item shows a retry action that calls
        // this method again.
        if (!App.isConnected(false)) {
            fun retry() = viewModelScope.launch {
                loadMore(context)
            }
            loadMoreVMItem.show { retry() }
            return
        }

        // Used as the retry callback if the request below fails.
        fun loadMore() = viewModelScope.launch {
            loadMore(context)
        }

        loadMoreVMItem.show()

        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                Timber.tag(TAG).d("Start requesting more articles for $categoryOrTopicId")
                val response = Omni.instance.content.getContent(
                    source = contentSource,
                    type = LoadType.LoadMore,
                    id = categoryOrTopicId
                )

                // The state is replaced by the processed response list rather than appended to it.
                val newItems = response.items.toVMItems().toMutableList()
                // Items equal to already shown ones are swapped for the old instances, so state
                // set on them earlier (DOM links, scheduled callbacks) carries over. With old [x]
                // and new [x', y] where x equals x', the list becomes [x, y].
                _state.value.items.forEach {
                    val indexOfOld = newItems.indexOf(it)
                    //Replace new items equal to already shown ones with the old instances
                    if (indexOfOld >= 0) {
                        newItems[indexOfOld] = it
                    }
                }
                val items = onDataLoaded(context, newItems)
                // Hidden before the new state is published.
                loadMoreVMItem.hide()
                _state.value = State(
                    _items = items,
                    canLoadMore = response.canLoadMore(),
                    timestamp = response.timestamp
                )
            }.onFailure { e ->
                Timber.tag(TAG)
                    .e("Failed to show more content in newsfeed, dataKey $categoryOrTopicId, $e")
                // On failure the items stay unchanged, the error is recorded and the load-more
                // item offers a retry.
                loadMoreVMItem.show(::loadMore)
                _state.value =
                    _state.value.copy(
                        error = e
                    )
            }
        }
    }

    /**
     * Mutates and returns the same list. The banner goes before the teaser at rules.index,
     * counting only teasers, clusters and ad placeholders. With [header, t0, t1, t2] and index 2,
     * t2 sits at list index 3 and the banner is inserted there. An index of 0 or beyond the teaser
     * count inserts nothing.
     */
    private fun addFullscreenBannerOrSurvey(items: MutableList<VMItem>): List<VMItem> {
        return if (!supportFullScreenAd || fullscreenScrollBannerProvider.banner == null) {
            items.info("Fullscreen scroll not supported or not provided")
            items
        } else {
            items.info("Add fullscreen scroll item to the list")
            fullscreenScrollBannerProvider.banner?.also { b ->
                val i = items.getIndexForTeaserPosition(b.rules.index)
                if (i > 0) {
                    val newItem =
                        VMFullscreenBanner(
                            fullscreenScrollBannerProvider,
                            R.layout.article_annons_label
                        )
                    items.add(i, newItem)
                }
            }
            items
        }
    }

    /**
     * Returns the full-list index of the n-th teaser-like item, or -1 when there are fewer;
     * indexOf matches the first equal item.
     */
    private fun List<VMItem>.getIndexForTeaserPosition(position: Int): Int {
        val teaserOrNull =
            filter { it is VMArticleTeaser || it is VMTeaserCluster || it is VMNewsfeedAdPlaceholder }.getOrNull(
                position
            )
        return if (teaserOrNull != null) indexOf(teaserOrNull) else -1
    }

    /**
     * Each ad is loaded when the item preloadOffset positions before it, among teasers and Xandr
     * ads, is viewed. On TOP (offset 5), an ad placeholder at index 3 gives index -2, so the first
     * item triggers it instead.
     */
    private fun setAdPreloading(items: List<VMItem>, context: Context) {
        val itemsXandr = articleTeasersAndXandrAds(items)

        //Number of items before an ad at which its preloading starts
        val preloadOffset = when (listingType) {
            NewsfeedType.TOP -> 5
            NewsfeedType.LATEST -> 7
            else -> 3
        }

        val nativeOrFullScreenAdIndex = itemsXandr.indexOfFirst { it is VMNewsfeedAdPlaceholder }
        if (nativeOrFullScreenAdIndex >= 0) {
            val nativeOrFullAdPlaceholder =
                itemsXandr[nativeOrFullScreenAdIndex] as VMNewsfeedAdPlaceholder
            val nativeOrFullScreenAdPreloadItem =
                itemsXandr.getOrNull(nativeOrFullScreenAdIndex - preloadOffset)
                    ?: itemsXandr.firstOrNull()
            // Runs in the triggering item's view model scope, and load failures are swallowed.
            nativeOrFullScreenAdPreloadItem?.setScheduleOnViewed {
                nativeOrFullScreenAdPreloadItem.viewModel?.viewModelScope?.launch {
                    runCatching {
                        nativeAndFullWidthAdProvider.load(
                            context,
                            nativeOrFullAdPlaceholder
                        )
                    }
                }
            }
        }

        val fullScreenAdIndex = itemsXandr.indexOfFirst { it is VMFullscreenBanner }
        if (fullScreenAdIndex >= 0) {
            val fullScreenAdPreloadItem =
                itemsXandr.getOrNull(fullScreenAdIndex - preloadOffset) ?: itemsXandr.firstOrNull()
            fullScreenAdPreloadItem?.setScheduleOnViewed {
                fullScreenAdPreloadItem.viewModel?.viewModelScope?.launch {
                    // A failed or thrown fullscreen load counts as not loaded; on TOP this
                    // refreshes the survey content.
                    val adLoaded = runCatching {
                        fullscreenScrollBannerProvider.load(context, scope = this)
                    }.getOrDefault(false)
                    if (!adLoaded && listingType == NewsfeedType.TOP) {
                        SurveyWebView.refreshSurveyContent()
                    }
                }
            }
        }
    }

    /**
     * Uses processScope on the main thread, so these preloads are not tied to this view model's
     * scope.
     */
    private fun preloadWebViews(items: List<VMItem>) {
        val articleTeasers = articleTeasers(items)
        val articlesWithWebViews = articlesWithWebViews(articleTeasers)
        if (articlesWithWebViews.isNotEmpty())
            processScope.launch(Dispatchers.Main) {
                articlesWithWebViews.forEach { vmArticle -> preloadWebViewWidgets(vmArticle) }
            }

        val articleWithTweets = articlesWithTweets(articleTeasers)
        if (articleWithTweets.isNotEmpty())
            processScope.launch(Dispatchers.Main) {
                articleWithTweets.forEach { vmArticle -> vmArticle.loadTweets() }
            }
    }

    /**
     * Order matters. Deduplicate; drop any earlier load-more item; return early when empty;
     * preload; insert the banner before setAdPreloading so its index can be found; give the first
     * ad placeholder its widget; link items; append the load-more item last.
     */
    internal fun onDataLoaded(context: Context, items: List<VMItem>): List<VMItem> {
        //Remove possible clones
        val result = runCatching {
            // If deduplication throws, the list is used unchanged.
            items.distinctBy { it.uniqueId }
        }.getOrElse {
            items
        }.toMutableList()

        result.remove(loadMoreVMItem)

        //If there no items loaded - add empty list with message
        if (result.isEmpty())
            // An empty result gets no load-more item, ads or preloading.
            return listOf(
                VMEmptyList(
                    message = emptyListUIMessage(null),
                    icon = emptyListIconDefault
                )
            )

        preloadWebViews(result)

        addFullscreenBannerOrSurvey(result)

        result.filterIsInstance<VMNewsfeedAdPlaceholder>().firstOrNull()?.also {
            it.widget = NativeOrFullWidthAdWidget(nativeAndFullWidthAdProvider)
        }

        setAdPreloading(result, context)

        // Each item gets its own copy of the list, taken before the load-more item is added, so
        // parent lists never include it.
        result.forEach {
            it.setDOMTree(
                newsfeedContext = itemsContext,
                viewModel = this,
                parentVMList =  result.toList()
            )
        }
        result.add(loadMoreVMItem)
        return result.toList()
    }

    /**
     * Category listings report a category whose slug falls back to the title when
     * categoryOrTopicId is null; story and topic listings use topic tracking; all other types use
     * teaser-list tracking.
     */
    fun triggerNewsFeedShownTracking(navigationType: NavigationType) {
        when (listingType) {
            NewsfeedType.CATEGORY -> {
                eventTracker.categoryListOpened(
                    category = Category(slug = categoryOrTopicId ?: title, title = title),
                    hasSPiDAccess = Omni.instance.session.isLoggedIn(),
                    categorySlug = id,
                    navigationType = navigationType
                )
            }

            NewsfeedType.STORY, NewsfeedType.TOPIC -> {
                eventTracker.topicListOpened(listingType, title, id, navigationType)
            }

            else -> {
                eventTracker.teaserListOpened(
                    listingType,
                    Omni.instance.session.isLoggedIn(),
                    navigationType,
                    null
                )
            }
        }
        // Later onResume calls report Alternative until a session reload sets Refresh again.
        this.navigationType = NavigationType.Alternative
    }

    private fun triggerLeavingTracking(lastScrolledIndex: Int) {
        eventTracker.trackListingScrolled(
            listingType,
            lastScrolledIndex
        )
    }
}
