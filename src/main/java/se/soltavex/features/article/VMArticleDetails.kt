/*
 * Models one article's detail item in a feed and builds its top-bar actions. Widget resolves the
 * view model for this article and feed context before rendering, and scheduleOnEnterScreen
 * forwards screen-entry events to it. topBarActionState loads a missing article, then derives the
 * bookmark icon and the bookmark and share callbacks from the given bookmark list.
 */
package se.soltavex.features.article

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.R
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.navigation.routes.RouteWithLoginWall
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.util.isBookmarked
import se.soltavex.utils.shareArticle
import se.soltavex.workers.AddBookmarkWorker
import se.soltavex.workers.RemoveBookmarkWorker

data class VMArticleDetails(
    override var article: Article? = null,
    val articleId: String,
    val newsfeedContext: NewsfeedContext,
) : VMItem() {
    override val widget: Widget = ArticleDetailsWidget

    @Composable
    override fun Widget(modifier: Modifier) {
        // Ensure we get the correct vm for this instance.
        viewModel = koinViewModel<ArticleDetailsViewModel>(
            key = articleId + newsfeedContext,
            parameters = { parametersOf(articleId, newsfeedContext) }
        )
        super.Widget(modifier)
    }

    fun scheduleOnEnterScreen(navigationType: NavigationType) {
        // The cast assumes Widget has already assigned an ArticleDetailsViewModel.
        scheduleOnEnterScreen {
            (viewModel as ArticleDetailsViewModel).onEnteredScreen(navigationType)
        }
    }

    private fun shareAction(vmArticleDetails: VMArticleDetails) {
        // Without a title nothing is tracked or shared. The link is the domain host followed by a/
        // and the id, so id 42 gives host plus a/42.
        val title = vmArticleDetails.article?.titleValue ?: return
        val id = vmArticleDetails.articleId
        val sponsorId = vmArticleDetails.article?.sponsor
        eventTracker.articleShared(id, title, isSponsored = vmArticleDetails.isSponsor(), sponsor = sponsorId)
        val activity = AppLifecycleObserver.currentActivity()
        // With no current activity the share is tracked but nothing is shown.
        if (activity != null) {
            activity.shareArticle(title, "${App.configuration.domainHost}a/$id")
        }
    }

    private fun bookmarkAction(vmArticleDetails: VMArticleDetails, listBookmark: List<String>) {
        // Decided once, before the login wall, from the list captured when the top-bar state was
        // built.
        val isBookmark = vmArticleDetails.articleId.isBookmarked(listBookmark)

        fun removeBookmark() {
            RemoveBookmarkWorker.start(articleId)
        }

        fun addBookmark() {
            AddBookmarkWorker.start(articleId)
            vmArticleDetails.article?.let(eventTracker::articleAddedToBookmarks)
        }

        RouteWithLoginWall.requireLogin {
            if (isBookmark) {
                removeBookmark()
            } else {
                addBookmark()
            }
        }
    }

    suspend fun topBarActionState(bookmarks: List<String>): TopBarActionState {
        // If article is not present, fetch the article to get a TopBarActionState.
        val currentArticle = article ?: runCatching {
            Omni.instance.content.getArticle(
                source = newsfeedContext.source,
                type = LoadType.CacheOrLoad,
                articleIds = articleId,
            )
        }.getOrNull()?.run {
            // A loaded article becomes the first details item, whose own state is returned. A
            // failed load becomes null.
            toArticleDetails(newsfeedContext)?.firstOrNull()
        }?.run {
            return topBarActionState(bookmarks)
        }

        if (currentArticle == null) {
            // With no article held or loaded, only a fresh article-less item is passed.
            return TopBarActionState(VMArticleDetails(null, articleId, newsfeedContext))
        }

        val isBookmark = currentArticle.articleId?.isBookmarked(bookmarks)
        // Sharing is offered for non-sponsored articles, and for sponsored ones only when enabled
        // in configuration, since && binds tighter than ||. A null articleId gives no bookmark
        // icon.
        return TopBarActionState(
            articleDetailsVM = this,
            bookmarkIconResource = when (isBookmark) {
                true -> R.drawable.ic_bookmarkselected
                false -> R.drawable.ic_bookmarkunselected
                null -> null
            },
            bookmarkIconAction = { bookmarkAction(it, bookmarks) },
            shareIconAction = if (isSponsor() && App.configuration.sharingSponsoredArticlesEnabled || !isSponsor()) ::shareAction else null,
        )
    }
}
