/*
 * Preloads embedded web view widgets and tweets for a newsfeed list's article teasers. It launches
 * one coroutine per article in the receiver scope, so the work ends when that scope is cancelled.
 */
package se.soltavex.features.newsfeed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import se.soltavex.features.article.widgets.loadTweets
import se.soltavex.features.newsfeed.widgets.preloadWebViewWidgets
import se.soltavex.sdk.oembed.TweetTheme

internal fun CoroutineScope.preloadWebViewsFor(items: List<VMItem>, vm: NewsfeedViewModel) {
    // Preload web view widgets and tweets for the article teasers in the list.
    val screenArticles = items.articleTeasers()
    screenArticles.articlesWithWebViews().forEach { article ->
        launch { article.preloadWebViewWidgets() }
    }
    val screenTweetArticles = screenArticles.articlesWithTweets()
    if (screenTweetArticles.isNotEmpty()) {
        // Dark mode is read once, so every tweet in this pass uses the same theme.
        val tweetTheme = if (vm.isDarkMode) TweetTheme.DARK else TweetTheme.LIGHT
        screenTweetArticles.forEach { article ->
            launch { article.loadTweets(tweetTheme) }
        }
    }
}
