/*
 * A serializable navigation destination and deep link that shows one article, or a swipeable pager
 * of articles, for a given NewsfeedContext. The context travels as URI-encoded JSON in route
 * strings, as plain JSON in bundles, and as a query parameter in links. TopBarTitle and Content
 * each create the shared ArticlePagerViewModel lazily, keyed by context plus article id.
 * TopBarActions only reads that view model, so it depends on one of the other two having composed
 * first. Content hands its pager state to the view model, and a page indicator in the title
 * follows it; composing the last page asks the view model for more articles.
 */
package se.soltavex.features.navigation.routes

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.json.Json
import se.soltavex.features.article.NewsfeedContext
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import mx.pridabex.pagerindicator.PagerIndicator
import mx.pridabex.pagerindicator.PagerIndicatorOrientation
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.features.article.ArticlePagerViewModel
import se.soltavex.features.article.VMArticleDetails
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import timber.log.Timber

const val ARTICLE_ID = "articleId"
const val NEWSFEED_CONTEXT = "newsfeedContext"

// Carries a NewsfeedContext through navigation arguments as JSON
val newsfeedContextType = object : NavType<NewsfeedContext>(false) {
    // Reverses serializeAsValue by URI-decoding first and then JSON-decoding, so malformed JSON
    // throws a kotlinx serialization exception.
    override fun parseValue(value: String): NewsfeedContext {
        return Json.decodeFromString(Uri.decode(value))
    }

    // URI-encoding keeps JSON characters such as braces, quotes and ampersands from breaking the
    // route string or the link's query parameter.
    override fun serializeAsValue(value: NewsfeedContext): String {
        return Uri.encode(Json.encodeToString(value))
    }

    // Bundles hold the raw JSON without URI encoding, which is why get decodes it directly.
    override fun put(bundle: Bundle, key: String, value: NewsfeedContext) {
        bundle.putString(key, Json.encodeToString(value))
    }

    // Returns null when the key is absent from the bundle.
    override fun get(bundle: Bundle, key: String): NewsfeedContext? {
        return bundle.getString(key)?.let { Json.decodeFromString(it) }
    }
}

/**
 * path defaults to the same "a" as ARTICLE_PATH, and a route built from an id alone gets a
 * deep-link context for that id.
 */
@Serializable
data class ArticleRoute(
    val path: String = "a",
    val articleId: String,
    val newsfeedContext: NewsfeedContext = NewsfeedContext.deepLinkContext(articleId),
) : Route(), DeepLink {

    /**
     * Not serialized, and set on the first composition of TopBarTitle or Content; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    @Transient
    lateinit var viewModel: ArticlePagerViewModel

    /**
     * Taken from the context once, at construction.
     */
    @Transient
    override val topBarTitle = newsfeedContext.topBarTitle

    @Transient
    override val showTopBarBackNavigation = true

    @Transient
    override val isNotification = newsfeedContext.isNotification

    override fun toUri(): Uri = Uri.parse(
        "https://$uriPattern"
            .replace("{articleId}", articleId)
            .replace(
                "{newsfeedContext}",
                newsfeedContextType.serializeAsValue(newsfeedContext),
            ),
    )

    @Composable
    override fun TopBarTitle() {
        // The isInitialized check keeps recompositions on one instance, and the key is the same
        // one Content uses, so both get the same Koin view model.
        if (!this::viewModel.isInitialized) {
            viewModel = koinViewModel(
                key = "$newsfeedContext$articleId",
                parameters = { parametersOf(newsfeedContext) },
            )
        }
        // Reruns the cache load only when articleId changes, not on every recomposition.
        LaunchedEffect(articleId) {
            viewModel.loadArticlesFromCache(articleId)
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            super.TopBarTitle()
            val state = viewModel.pagerStateFlow.collectAsStateWithLifecycle()
            // A single article, or a null pager state, counts as fewer than two pages, so the
            // indicator collapses away; at most 9 circles are drawn, so 20 pages still show 9.
            AnimatedVisibility(
                visible = (state.value?.pageCount ?: 0) > 1,
                enter = expandVertically(),
                exit = shrinkVertically(),
                content = {
                    val pageCount = state.value?.pageCount ?: 0
                    // Current page plus the swipe fraction, so the indicator follows the drag
                    val offset = remember(state.value) {
                        // The outer remember is keyed on the PagerState instance, and
                        // derivedStateOf re-reads its scroll position; page 2 dragged 30% toward
                        // page 3 gives 2.3.
                        derivedStateOf {
                            state.value?.let { state ->
                                state.currentPage + state.currentPageOffsetFraction
                            } ?: 0f
                        }
                    }
                    PagerIndicator(
                        pageCount = pageCount,
                        currentPageFraction = offset,
                        activeColor = colors.componentAccented,
                        inactiveColor = Color.LightGray,
                        modifier = Modifier.padding(vertical = 4.dp),
                        numberOfCircles = 9.coerceAtMost(state.value?.pageCount ?: 0),
                        circleSize = 6.dp,
                        activeCircleSize = 6.dp,
                        spaceBetween = 6.dp / 2f,
                        orientation = PagerIndicatorOrientation.Horizontal,
                    )
                },
            )
        }
    }

    @Composable
    override fun TopBarActions() {
        // Reads viewModel without creating it, so the title or content must already have composed.
        val state = viewModel.topBarActionState.collectAsStateWithLifecycle()
        // The bookmark icon appears only while the state supplies an icon resource; a click passes
        // the current state's article details to the bookmark action.
        AnimatedVisibility(visible = state.value?.bookmarkIconResource != null, enter = fadeIn(), exit = fadeOut()) {
            state.value?.bookmarkIconResource?.let { icon ->
                Icon(
                    imageVector = ImageVector.vectorResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable { state.value?.bookmarkIconAction?.invoke(state.value!!.articleDetailsVM) }
                        .background(colors.canvas),
                )
            }
        }
        // The share icon appears only when there is a share action; a click reads the state at
        // click time, so it shares whichever article is current then.
        AnimatedVisibility(visible = state.value?.shareIconAction != null, enter = fadeIn(), exit = fadeOut()) {
            state.value?.shareIconAction?.let { shareIconAction ->
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_share),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable { state.value?.let { shareIconAction.invoke(it.articleDetailsVM) } }
                        .background(colors.canvas),
                    tint = colors.text,
                )
            }
        }
    }

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // Uses the same lazy creation and key as TopBarTitle, so whichever composes first creates
        // the view model and the other reuses it.
        if (!this::viewModel.isInitialized) {
            viewModel = koinViewModel(
                key = "$newsfeedContext$articleId",
                parameters = { parametersOf(newsfeedContext) },
            )
        }

        // Only ArticlesLoaded and Error are drawn; any other state renders nothing here.
        val state = viewModel.loadArticlesState.collectAsStateWithLifecycle()

        (state.value as? ArticlePagerViewModel.State.ArticlesLoaded)?.let { articlesLoaded ->
            val viewModels = articlesLoaded.articleList

            // With one article, no pager is used: clearing pagerState hides the title indicator,
            // and the top bar actions are refreshed without a page index.
            if (viewModels.size == 1) {
                viewModel.pagerState = null
                UpdateTopBarActions()
                viewModels[0].Widget(Modifier)
            } else {
                // The pager opens on the article whose id matches selectedArticleId;
                // rememberPagerState uses initialPage only when it first creates the state.
                val pagerState = rememberPagerState(
                    initialPage = viewModels.indexOfFirst { it.articleId == viewModel.selectedArticleId },
                    pageCount = { viewModels.size },
                )
                // Stored on the shared view model on each composition; the single-article branch
                // sets it back to null.
                viewModel.pagerState = pagerState
                ArticlePager(viewModels, pagerState, Modifier)
            }
        }

        (state.value as? ArticlePagerViewModel.State.Error)?.let { errorState ->
            errorState.item?.Widget(Modifier.wrapContentHeight())
        }
    }

    @Composable
    private fun UpdateTopBarActions(index: Int? = null) {
        // Collecting the bookmark ids makes a bookmark change refresh the top bar icons.
        val bookmarks = Omni.instance.settings.bookmarksIdsFlow.collectAsStateWithLifecycle(initialValue = emptyList())
        // Keyed on both the bookmark list and the page index, so either toggling a bookmark or
        // swiping to another page reruns updateTopBarState.
        LaunchedEffect(bookmarks.value, index) {
            viewModel.updateTopBarState()
        }
    }

    @Composable
    private fun ArticlePager(viewModels: List<VMArticleDetails>, pagerState: PagerState, modifier: Modifier) {
        // Pages are composed lazily, and each composed page checks whether it is the last one.
        HorizontalPager(state = pagerState) { index ->
            viewModels.getOrNull(index)?.let { item ->
                item.Widget(modifier)
                // Runs during page composition, so it fires as soon as the last page starts
                // composing, which can happen while that page is still being swiped in.
                handleLoadMore(index, viewModels.size)
            }
        }

        // derivedStateOf means only a change of currentPage, not every scroll offset, recomposes
        // the code below.
        val index by remember {
            derivedStateOf { pagerState.currentPage }
        }

        // getOrNull skips an index past the list; recording selectedArticleId makes a recreated
        // pager reopen on the same article.
        viewModels.getOrNull(index)?.let {
            UpdateTopBarActions(index)
            viewModel.selectedArticleId = it.articleId
        }
    }

    private fun handleLoadMore(currentIndex: Int, articleCount: Int) {
        // With 10 articles, only index 9 triggers loadMore.
        if (currentIndex == articleCount - 1) {
            viewModel.loadMore()
        }
    }

    companion object {
        const val TAG = "ArticleRoute"
        const val ARTICLE_PATH = "a"

        /**
         * Built once when the companion is initialised, from the configured deep-link domain.
         */
        private val uriPattern =
            "${App.configuration.deeplinkDomain}/$ARTICLE_PATH/{articleId}?newsfeedContext={newsfeedContext}"

        /**
         * Returns null unless both a context and an article id can be resolved from the link.
         */
        fun fromUri(uri: Uri): ArticleRoute? {
            val newsfeedContext = uri.newsfeedContext() ?: return null
            val articleId = uri.articleId() ?: return null
            return ArticleRoute(articleId = articleId, newsfeedContext = newsfeedContext)
        }

        /**
         * The extension Uri.newsfeedContext() compiles to the same JVM signature,
         * newsfeedContext(Uri), so one of the two needs another name; articleIdOf does the same
         * for articleId.
         */
        @JvmName("newsfeedContextOf")
        fun newsfeedContext(uri: Uri): NewsfeedContext? = uri.newsfeedContext()

        @JvmName("articleIdOf")
        fun articleId(uri: Uri): String? = uri.articleId()

        /**
         * A newsfeedContext query parameter wins; getQueryParameter percent-decodes it, so toUri's
         * encoded JSON comes back as plain JSON. Without the parameter, a path such as /a/123
         * falls back to deepLinkContext("123").
         */
        fun Uri.newsfeedContext(): NewsfeedContext? {
            // runCatching is inline, so the return inside let leaves the whole function with the
            // decoded context.
            runCatching {
                getQueryParameter("newsfeedContext")?.let {
                    return Json.decodeFromString<NewsfeedContext>(it)
                }
            }.onFailure { exception ->
                Timber.tag(TAG).w(exception, "newsfeedContext failed $this")
                // A parameter that fails to decode yields null, and the path fallback is not
                // tried.
                return null
            }

            if (lastPathSegment == null) {
                return null
            }

            // contains matches "a" in any segment, not only the first one.
            return if (pathSegments.contains(ARTICLE_PATH)) {
                NewsfeedContext.deepLinkContext(lastPathSegment!!)
            } else {
                null
            }
        }

        /**
         * /a/123 gives "123", while /x/123 gives null.
         */
        fun Uri.articleId(): String? = lastPathSegment?.takeIf { pathSegments.contains(ARTICLE_PATH) }
    }
}
