/*
 * Backs a swipeable article detail screen: it works out which articles the pager shows and
 * publishes them as a State through loadArticlesState, along with the top bar state for the
 * current page. Loads choose between only the selected article, a fixed id list from
 * newsfeedContext, or content fetched with the given LoadType, with fallbacks when the result is
 * unusable. The init block follows bookmark changes, registers an article visit for in-app review
 * and reloads on later user mix changes. loadArticlesFromCache sets selectedArticleId, which every
 * load reads, so it has to run before loadMore or a reload.
 */
package se.soltavex.features.article

import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.R
import se.soltavex.compose.widget.EmptyListActions
import se.soltavex.events.EventTracker
import se.soltavex.features.inappreview.InAppReview
import se.soltavex.features.newsfeed.VMEmptyList
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.LoadType.Cache
import se.soltavex.sdk.api.content.LoadType.Load
import se.soltavex.sdk.api.content.LoadType.LoadMore
import se.soltavex.sdk.api.content.toContentResponseWrapper
import se.soltavex.sdk.api.data.canLoadMore
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.settings.setSettingsIncrementArticleVisit
import timber.log.Timber
import java.io.IOException

/**
 * newsfeedContext is mutable because a LoadMore swaps it for a copy that holds the newly loaded
 * article ids.
 */
class ArticlePagerViewModel(var newsfeedContext: NewsfeedContext) : ViewModel(), KoinComponent {

    private val TAG = "ArticlePagerViewModel"

    val eventTracker: EventTracker by inject()
    private val inAppReview: InAppReview by inject()

    /**
     * canLoadMore defaults to false, so only an ArticlesLoaded built with an explicit value can
     * report more pages.
     */
    sealed class State(val canLoadMore: Boolean = false) {
        data object Loading : State()
        // articleList is recomputed on each read and keeps the first occurrence of each id; page
        // indexes in getVMArticleDetails refer to this deduplicated list.
        class ArticlesLoaded(private val articles: List<VMArticleDetails>, canLoadMore: Boolean = false) : State(canLoadMore) {
            // Make sure we don't display the same article twice
            val articleList: List<VMArticleDetails>
                get() = articles.distinctBy { it.articleId }
        }

        class Error(val item: VMItem = VMEmptyList.Default, val throwable: Throwable) : State()
    }

    /**
     * Set only by loadArticlesFromCache; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedArticleId: String

    val loadArticlesState = MutableStateFlow<State>(State.Loading)
    val topBarActionState = MutableStateFlow<TopBarActionState?>(null)
    val pagerStateFlow = MutableStateFlow<PagerState?>(null)
    /**
     * The field is set at once, but pagerStateFlow is updated from a launched coroutine, so flow
     * collectors may see the change slightly later than readers of pagerState.
     */
    var pagerState: PagerState? = null
        set(value) {
            field = value
            viewModelScope.launch {
                pagerStateFlow.value = value
            }
        }
    val configuration = App.configuration

    /**
     * Latest bookmarked ids, kept so updateTopBarState can build the top bar without querying
     * settings.
     */
    private var bookmarks: List<String> = listOf()

    init {
        viewModelScope.launch {
            launch {
                // collectLatest cancels a top bar update still in progress when a newer bookmark
                // list arrives.
                Omni.instance.settings.bookmarksIdsFlow.collectLatest {
                    bookmarks = it
                    updateTopBarState()
                }
            }
            // Registration runs on IO, and the callback launches back on viewModelScope because
            // showing the review needs the current activity.
            launch(Dispatchers.IO) {
                inAppReview.registerArticleVisitAndRequestReview {
                    viewModelScope.launch {
                        eventTracker.inAppReviewRequested()
                        // The request event is tracked even when no activity is available and the
                        // review is skipped.
                        val activity = AppLifecycleObserver.currentActivity() ?: return@launch
                        try {
                            val reviewManager = ReviewManagerFactory.create(activity)
                            val reviewInfo = reviewManager.requestReview()
                            reviewManager.launchReview(activity, reviewInfo)
                        } catch (exception: Exception) {
                            Timber.tag(TAG).w("In-app review could not be shown: $exception")
                        }
                    }
                }
            }
            setSettingsIncrementArticleVisit()
            launch {
                // drop(1) ignores the first emission, so only later user mix changes trigger a
                // full Load.
                Omni.instance.settings.userMixChangedFlow.drop(1).collectLatest {
                    loadArticles(Load)
                }
            }
        }
    }

    suspend fun updateTopBarState() {
        // Falls back to page 0 before a pager exists; the state becomes null while articles are
        // not loaded or the page is out of range.
        val state = getVMArticleDetails(pagerState?.currentPage ?: 0)?.topBarActionState(bookmarks)
        topBarActionState.value = state
    }

    /**
     * @param selectedArticleId The article id of the article for which details were opened
     */
    fun loadArticlesFromCache(selectedArticleId: String) {
        // Asking again for the same article does nothing, so a loaded list is not replaced.
        if (this::selectedArticleId.isInitialized && selectedArticleId == this.selectedArticleId) {
            return
        }
        this.selectedArticleId = selectedArticleId
        loadArticles(Cache)
    }

    fun loadMore() {
        if (newsfeedContext.supportLoadMore) {
            loadArticles(LoadMore)
        }
    }

    private fun loadArticles(loadType: LoadType): Job = viewModelScope.launch {
        try {
            // Shows the single article when the selected id is missing from the context or swiping
            // is off, uses the fixed ids when this is not a newsfeed, and otherwise fetches
            // content with loadType.
            val contentResponseWrapper = if (forceLoadingAsSingleArticle() || !newsfeedContext.isSwipeEnable) {
                // Show only the selected article
                listOf(selectedArticleId).toContentResponseWrapper()
            } else {
                if (!newsfeedContext.isNewsFeed) {
                    newsfeedContext.articleIds.toContentResponseWrapper()
                } else {
                    try {
                        Omni.instance.content.getContent(newsfeedContext.source, loadType, newsfeedContext.categoryOrTopicId).also {
                            // Keep the article ids in sync with the newly loaded content
                            if (loadType == LoadMore) {
                                // Later loads check selectedArticleId against these ids in
                                // forceLoadingAsSingleArticle.
                                newsfeedContext = newsfeedContext.copy(articleIds = it.articleIds(newsfeedContext))
                            }
                            if (loadType == Cache && newsfeedContext.articleIds != it.articleIds(newsfeedContext)) {
                                // TODO the content for this newsfeed may have been updated in background. Check if the articles are still the same
                            }
                        }
                    } catch (throwable: Throwable) {
                        // Any other load type rethrows to the outer catch and becomes an Error
                        // state.
                        if (loadType == Cache) {
                            // Last chance to display articles: use the known article ids
                            Timber.tag(TAG).w("Exception when loading from cache: $throwable")
                            newsfeedContext.articleIds.toContentResponseWrapper()
                        } else {
                            throw throwable
                        }
                    }
                }
            }

            val articles = contentResponseWrapper.toArticleDetails(newsfeedContext)
            // List equality compares elements, so an identical result leaves the current state
            // untouched.
            if (articles == (loadArticlesState.value as? State.ArticlesLoaded)?.articleList) {
                return@launch
            }
            // More pages are offered only when the context supports them and the response reports
            // more.
            val canLoadMore = newsfeedContext.supportLoadMore && contentResponseWrapper.canLoadMore()
            // Example: the loaded ids are a and b and the selected id is c, so the state holds
            // only c with canLoadMore false.
            loadArticlesState.value = if (!articles.map { it.articleId }.contains(selectedArticleId)) {
                // Fall back to the selected article alone if it's not in the loaded list
                State.ArticlesLoaded(
                    listOf(
                        VMArticleDetails(
                            articleId = selectedArticleId,
                            newsfeedContext = newsfeedContext
                        )
                    )
                )
            } else {
                State.ArticlesLoaded(articles, canLoadMore)
            }
        } catch (throwable: Throwable) {
            Timber.tag(TAG).w("Failed to load articles for details screen! loadType: $loadType, source: ${newsfeedContext.source}, dataKey ${newsfeedContext.categoryOrTopicId}")
            // A failed LoadMore keeps the articles already shown.
            if (loadType == LoadMore) {
                return@launch
            }
            // Error details appear only outside production builds; otherwise the message is null.
            val details = throwable.takeIf { !isProductionVersion() }?.toString()
            // Only an IOException offers a retry, and the retry reloads with Cache.
            loadArticlesState.value = if (throwable is IOException) {
                State.Error(
                    item = VMEmptyList(
                        messageId = R.string.feed_tab_empty_error,
                        message = details,
                        action = EmptyListActions.Retry {
                            loadArticles(Cache)
                        }
                    ),
                    throwable = throwable
                )
            } else {
                State.Error(
                    item = VMEmptyList(
                        messageId = R.string.feed_tab_empty_default,
                        message = details,
                    ),
                    throwable = throwable
                )
            }
        }
    }

    /**
     * Returns true when the selected id is not among the context ids. Outside production it throws
     * instead, and the catch in loadArticles turns that into an Error with the default message, or
     * ignores it for LoadMore.
     */
    private fun forceLoadingAsSingleArticle(): Boolean {
        if (selectedArticleId !in newsfeedContext.articleIds) {
            val msgError = "Selected article id $selectedArticleId is not in the list.\nNewsfeedContext: $newsfeedContext"
            if (!isProductionVersion()) {
                throw Exception(msgError)
            } else {
                Timber.tag(TAG).w(msgError)
            }
            return true
        }
        return false
    }

    /**
     * Returns null for a null index or a state that is not ArticlesLoaded; getOrNull also returns
     * null for an out-of-range index.
     */
    private fun getVMArticleDetails(pageIndex: Int?): VMArticleDetails? {
        val state = loadArticlesState.value
        return if (pageIndex == null || state !is State.ArticlesLoaded) null else state.articleList.getOrNull(pageIndex)
    }
}
