/*
 * Loads one article into view items and publishes the result as ArticleState through stateFlow,
 * which loadArticle alone writes. The init block tracks the theme, runs a cache-or-load fetch, and
 * then listens for user mix and embed consent changes that force a reload. Screen entry and exit
 * act only on a Success state. Entering records the read, sends analytics and starts a timer;
 * leaving sends the elapsed time and scroll snapshot, then re-arms banners and pauses videos. The
 * scroll helpers move articleColumScrollState, which the UI must assign first.
 */
package se.soltavex.features.article

import android.webkit.WebView
import androidx.compose.foundation.ScrollState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.ads.BannerManager
import se.soltavex.configuration.Configuration
import se.soltavex.events.EventTracker
import se.soltavex.exceptions.ArticleContentException
import se.soltavex.features.article.widgets.loadTweets
import se.soltavex.features.braze.BrazeManager
import se.soltavex.features.braze.targetFlow
import se.soltavex.features.darkmode.DarkModeViewModel
import se.soltavex.features.messaging.UpdateNotificationGroups
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMViewWidget
import se.soltavex.features.newsfeed.widgets.preloadContextualTeasers
import se.soltavex.features.newsfeed.widgets.preloadWebViewWidgets
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.data.getArticle
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.oembed.TweetTheme
import se.soltavex.sdk.settings.ThemeMode
import se.soltavex.sdk.settings.settingsArticleVisitsFlow
import se.soltavex.sdk.settings.settingsThemeFlow
import se.soltavex.stats.buildPulseArticleOriginUrl
import se.soltavex.stats.toArticleStats
import se.soltavex.utils.lifecycleCoroutineScope
import se.soltavex.utils.requestNotificationsPermissionIfRequired
import se.soltavex.utils.runOnIO
import se.soltavex.viewmodel.IListState
import se.soltavex.views.SurveyWebView
import timber.log.Timber
import java.io.IOException

private const val TAG = "ArticleDetailsViewModel"

class ArticleDetailsViewModel(
    val articleId: String,
    val newsfeedContext: NewsfeedContext
) : ViewModel(), IListState, KoinComponent {

    val eventTracker by inject<EventTracker>()
    /**
     * Starts from the system theme and is overwritten by the theme collector. loadArticle reads it
     * only to pick the tweet theme, so a theme change affects tweets on the next load, not on the
     * current one.
     */
    internal var isDarkMode: Boolean = DarkModeViewModel.isDarkMode(ThemeMode.SYSTEM)

    /**
     * Stays Loading until the first loadArticle finishes, then becomes Success or Error.
     */
    private val state = MutableStateFlow<ArticleState>(ArticleState.Loading)
    val stateFlow = state.asStateFlow()

    private val surveyWebView: SurveyWebView by lazy { SurveyWebView() }

    /**
     * Built on first use and passed to every item's setDOMTree in loadArticle.
     */
    private val vmNewsfeedContext: VMItem.VMNewsfeedContext by lazy {
        VMItem.VMNewsfeedContext(
            newsfeedType = newsfeedContext.newsFeedType,
            source = newsfeedContext.source
        )
    }

    /**
     * Index of this article in the context's id list, -1 when the id is absent. It is assigned at
     * the end of init and sent as the position in both enter and leave events.
     */
    private val positionInFeed: Int

    /**
     * 0 means no entry is being timed. onArticleEntered sets it, resetArticleViewState clears it,
     * and onArticleLeft sends nothing while it is 0.
     */
    private var articleStartTime: Long = 0
    /**
     * loadArticle reads only the current value of this flow, so a card that arrives after a load
     * appears only on the next load.
     */
    private var brazeArticleAfterLinks = BrazeManager.cards.targetFlow(Configuration.BrazeConfig.Target.ArticleBeforeTags, viewModelScope)

    /**
     * The scroll helpers read this, so calling them before the UI assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var articleColumScrollState: ScrollState

    init {
        Timber.tag(TAG).v("init, $articleId, $newsfeedContext")
        // Inside this coroutine, the first loadArticle runs after the theme collector is launched.
        // The two reload listeners below are launched only once that first load has returned.
        viewModelScope.launch {
            launch {
                settingsThemeFlow.collectLatest { mode ->
                    isDarkMode = DarkModeViewModel.isDarkMode(mode)
                }
            }
            loadArticle()
            // Reload when the user's mix or the Twitter embed consent changes (initial values skipped)
            launch {
                // collectLatest cancels a reload still running when a newer change arrives, so
                // only the latest change completes a load.
                Omni.instance.settings.userMixChangedFlow.drop(1).collectLatest {
                    loadArticle(LoadType.Load)
                }
            }
            launch {
                Omni.instance.tcf.isTwitterEmbedGrantedFlow.drop(1).collectLatest {
                    loadArticle(LoadType.Load)
                }
            }
        }
        // Runs right after launching the coroutine and does not wait for the article to load.
        positionInFeed = newsfeedContext.articleIds.indexOf(articleId)
    }

    /**
     * Returns the manager of the first banner item, or null before Success or when the article has
     * no banner.
     */
    fun getBannerManager(): BannerManager? = state.value.items()?.filterIsInstance<VMArticleBanner>()?.firstOrNull()?.bannerManager

    private fun pauseVideo() {
        // Stops every video item; does nothing unless the state is Success.
        state.value.items()?.filterIsInstance<VMArticleVideo>()?.forEach { videoItem ->
            videoItem.playVideo.value = false
        }
    }

    /**
     * If the article has not loaded yet, onArticleEntered returns at once, no start time is set,
     * and a later leave sends nothing either.
     */
    fun onEnteredScreen(navigationType: NavigationType) {
        onArticleEntered(navigationType)
    }

    /**
     * onArticleLeft also needs a non-zero start time, so leaving a screen that was never entered
     * sends no event.
     */
    fun onLeaveComposition() {
        if (state.value is ArticleState.Success) {
            onArticleLeft(NavigationType.Navigation)
        }
    }

    /**
     * nth counts from zero among the items of that class. For example, nth = 1 with three image
     * items scrolls to the second one. A missing item or an item without a recorded
     * positionInParent returns without scrolling.
     */
    override suspend fun <T : VMItem> scrollToNthItemOfType(itemClass: Class<T>, nth: Int) {
        val items = state.value.items()
        val item = items?.filterIsInstance(itemClass)?.getOrNull(nth)
        val positionInParent = item?.positionInParent ?: return
        val position = positionInParent.y.toInt()
        articleColumScrollState.animateScrollTo(position)
    }

    override suspend fun <T : VMItem> scrollToNextItem(item: T) {
        val items = state.value.items() ?: return
        val index = items.indexOf(item)
        // The last item clamps to itself: with 5 items, index 4 gives nextIndex 4. An item not
        // found gives index -1 and so nextIndex 0, the first item.
        val nextIndex = (index + 1).coerceAtMost(items.size - 1)
        val nextItem = items[nextIndex]
        val positionInParent = nextItem.positionInParent ?: return
        val position = positionInParent.y.toInt()
        articleColumScrollState.animateScrollTo(position)
    }

    /**
     * Forces LoadType.Load. In loadArticle this also marks navigation as Refresh, sets
     * refreshContent on carousels and reloads web view widgets.
     */
    suspend fun refreshArticle() {
        this@ArticleDetailsViewModel.loadArticle(LoadType.Load)
    }

    /**
     * Any exception thrown in the runCatching block, including a missing article, becomes an Error
     * state instead of propagating. The default CacheOrLoad is used by the first load in init.
     */
    internal suspend fun loadArticle(loadType: LoadType = LoadType.CacheOrLoad) {
        Timber.tag(TAG).d("loadArticle: $newsfeedContext")
        runCatching {
            val articleResponse = Omni.instance.content.getArticle(newsfeedContext.source, newsfeedContext.categoryOrTopicId, loadType, articleId)
            // A response without this article id throws here, and runCatching turns that into an
            // Error state.
            val article = articleResponse.getArticle(articleId)!!
            article.loadTweets(if (isDarkMode) TweetTheme.DARK else TweetTheme.LIGHT)
            article.preloadWebViewWidgets()
            article.preloadContextualTeasers()
            // The Braze card is injected only for compact, unsponsored articles and only when a
            // card is present at this moment; otherwise the converted list is used unchanged.
            val list = ArticlePageConverter.toViewModels(article, this@ArticleDetailsViewModel).let {
                if (article.isCompact && !article.isSponsored) {
                    brazeArticleAfterLinks.value?.let { cardContent ->
                        Timber.tag(TAG).v("loadArticle: injecting card type: ${cardContent.card.cardType}, id hash: ${cardContent.card.id.hashCode()}")
                        cardContent.injectBrazeCard(it)
                    } ?: it
                } else
                    it
            }
            // This runs after injection, so an injected card also gets the article and sees the
            // full list in setDOMTree.
            list.forEach {
                it.article = article
                it.setDOMTree(vmNewsfeedContext, list, viewModel = this@ArticleDetailsViewModel)
            }
            list
        }
            .onFailure {
                val msg = "Failed to show article content $newsfeedContext"
                val exception = ArticleContentException(msg, it)
                Timber.tag(TAG).w(exception, msg)
                // The readable message is kept only outside production builds. The stack trace is
                // always kept, and only an IOException turns on showRetry.
                val errDescription = if (isProductionVersion()) null else it.toString()
                val connectionError = it is IOException
                state.value = ArticleState.Error(errDescription, it.stackTraceToString(), connectionError)
            }
            .onSuccess { items ->
                var navigationType: NavigationType = NavigationType.Navigation
                // Only a forced load counts as a refresh; the initial cache-or-load publishes
                // NavigationType.Navigation.
                if (loadType == LoadType.Load) {
                    navigationType = NavigationType.Refresh
                    items.filterIsInstance<VMArticleCarousel>().forEach {
                        it.refreshContent = true
                    }
                    items.filterIsInstance<VMViewWidget>().forEach { item ->
                        (item.view as? WebView)?.reload()
                    }
                }
                state.value = ArticleState.Success(items, navigationType)
            }
    }

    /**
     * Returns immediately unless the state is Success with an article. The read is recorded in a
     * separate coroutine, so tracking does not wait for it.
     */
    private fun onArticleEntered(pulseNavigationType: NavigationType) {
        val article = state.value.article() ?: return
        val stats = article.toArticleStats()
        viewModelScope.launch {
            Omni.instance.settings.addReadArticle(article)
        }
        val pushMessage = newsfeedContext.pushMessage
        // wasSwipedInto is true only for NavigationType.Navigation.
        val isSwipe = pulseNavigationType == NavigationType.Navigation
        val position = positionInFeed
        val title = stats.title
        Timber.tag(TAG).d("onArticleEntered at position $position, swipeInto $isSwipe, nav $pulseNavigationType, title $title")
        trackSurveyEnter()
        eventTracker.articleEntered(
            article = stats.article,
            title = stats.title,
            isSponsored = stats.sponsored,
            categoryName = stats.categoryObjectTitle,
            categoryId = stats.categoryObjectId,
            tags = stats.tags,
            navigation = pulseNavigationType,
            source = newsfeedContext.source,
            wasSwipedInto = isSwipe,
            hasSpidAccess = Omni.instance.session.isLoggedIn,
            sponsor = stats.sponsor,
            breakingPushMessage = pushMessage,
            authors = stats.authors?.map { it.first },
            mainResource = stats.mainResource,
            storyTitle = stats.storyTitle,
            imageUrl = stats.imageUrl,
            published = stats.published,
            premiumArticle = stats.isPremium,
            originUrl = buildPulseArticleOriginUrl(newsfeedContext.source, App.configuration, newsfeedContext.categoryOrTopicId, newsfeedContext.parentArticleId, stats.categorySlug, stats.article.articleId),
            position = position,
            authorsEmails = stats.authors?.mapNotNull { it.second },
            trackingTags = stats.trackingTags,
            isBehindPaywall = stats.isBehindPaywall,
            articleFormat = stats.articleFormat,
            vignetteType = stats.vignette
        )
        // The timer starts only after the enter event, and onArticleLeft measures from this value.
        articleStartTime = System.currentTimeMillis()
        checkNotificationsPermission()
        // When the context came from a notification, that notification is cancelled for this
        // article id.
        if (newsfeedContext.isNotification) {
            UpdateNotificationGroups.cancelNotification(newsfeedContext, stats.article.articleId)
        }
    }

    /**
     * Does nothing without a current activity. The permission request fires only when the stored
     * visit count equals the threshold exactly: with a threshold of 5, a count of 5 triggers it,
     * while 4 or 6 do not.
     */
    private fun checkNotificationsPermission() {
        AppLifecycleObserver.currentActivity()?.lifecycleCoroutineScope?.runOnIO {
            runCatching { // reading the visit count or requesting the permission may throw
                val visits = settingsArticleVisitsFlow.first()
                if (visits == App.configuration.articleVisitThresholdForNotificationPermissionCheck) {
                    AppLifecycleObserver.currentActivity()?.requestNotificationsPermissionIfRequired(force = true)
                }
            }
        }
    }

    /**
     * Each early return below happens before resetArticleViewState. A missing article, item or
     * scrolling snapshot therefore leaves the start time set and sends no leave event.
     */
    private fun onArticleLeft(pulseNavigationType: NavigationType) {
        if (articleStartTime != 0L) {
            val stats = state.value.article()?.toArticleStats() ?: return
            val topSectionItem = state.value.items()?.firstOrNull() ?: return
            val scrollingSnapshot = topSectionItem.scrollingState ?: return
            // For example, entering at 10000 ms and leaving at 13500 ms gives 3500, which is sent
            // as the string "3500".
            val elapsedMillis = System.currentTimeMillis() - articleStartTime
            val position = positionInFeed
            Timber.tag(TAG).d("onArticleLeft at position $position started at $articleStartTime, elapsed in $elapsedMillis")
            // Clearing the start time here means a second leave without a new entry sends nothing.
            resetArticleViewState()
            val pushMessage = newsfeedContext.pushMessage
            trackSurveyLeave()
            eventTracker.articleLeft(
                article = stats.article,
                title = stats.title,
                isSponsored = stats.sponsored,
                categoryName = stats.categoryObjectTitle,
                categoryId = stats.categoryObjectId,
                tags = stats.tags,
                navigation = pulseNavigationType,
                source = newsfeedContext.source,
                hasSpidAccess = Omni.instance.session.isLoggedIn,
                sponsor = stats.sponsor,
                breakingPushMessage = pushMessage,
                authors = stats.authors?.map { it.first },
                mainResource = stats.mainResource,
                storyTitle = stats.storyTitle,
                imageUrl = stats.imageUrl,
                published = stats.published,
                premiumArticle = stats.isPremium,
                originUrl = buildPulseArticleOriginUrl(newsfeedContext.source, App.configuration, newsfeedContext.categoryOrTopicId, newsfeedContext.parentArticleId, stats.categorySlug, stats.article.articleId),
                position = position,
                authorsEmails = stats.authors?.mapNotNull { it.second },
                trackingTags = stats.trackingTags,
                isBehindPaywall = stats.isBehindPaywall,
                articleFormat = stats.articleFormat,
                vignetteType = stats.vignette,
                duration = elapsedMillis.toString(),
                pageScrollingState = scrollingSnapshot
            )
        }
    }

    /**
     * Only onArticleLeft calls this, after items() has proven the state is Success, so the cast
     * holds. Each banner is scheduled to load again when it next enters the screen.
     */
    private fun resetArticleViewState() {
        articleStartTime = 0
        Timber.tag(TAG).v("refreshViewedBanners for article: $articleId")
        (state.value as ArticleState.Success).items.filterIsInstance<VMArticleBanner>().forEach { articleBanner ->
            articleBanner.scheduleLoadOnEnterScreen()
            Timber.tag(TAG).v("refreshed banner position: ${articleBanner.adBanner.rules.position}, article title: ${articleBanner.article?.teaserDisplayTitle()}")
        }
        pauseVideo()
    }

    /**
     * Survey tracking runs only for articles with a pixelUrl; on leave the url is checked but not
     * passed.
     */
    private fun trackSurveyEnter() {
        state.value.article()?.pixelUrl?.let { url ->
            surveyWebView.trackEnter(url)
        }
    }

    private fun trackSurveyLeave() {
        state.value.article()?.pixelUrl?.let {
            surveyWebView.trackLeave()
        }
    }

}
