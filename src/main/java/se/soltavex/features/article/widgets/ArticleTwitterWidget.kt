/*
 * Embeds a tweet in an article: an inflated Android layout is hosted through AndroidView, and its
 * container is filled with a tweet view from TweetCache, keyed by tweet URL and theme. Both the
 * view factory and every update launch bind in the composition's coroutine scope. loadTweets asks
 * the cache for each of an article's tweets ahead of display.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleTwitter
import se.soltavex.features.newsfeed.VMItem
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.viewinterop.AndroidView
import org.koin.androidx.compose.koinViewModel
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.apply
import se.soltavex.features.darkmode.DarkModeViewModel
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.oembed.TweetTheme
import com.github.yashx.android_tweet_embed.AndroidTweetEmbed
import se.soltavex.utils.openTweet
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object ArticleTwitterWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        ArticleTwitterContent(modifier, vm as VMArticleTwitter)
    }
}

@SuppressLint("InflateParams")
@Composable
private fun ArticleTwitterContent(modifier: Modifier = Modifier, twitter: VMArticleTwitter) {
    // Without a hosting Activity nothing is drawn, since both inflation and opening the tweet need
    // one.
    val activity = LocalActivity.current ?: return
    val scope = rememberCoroutineScope()
    val darkModeViewModel: DarkModeViewModel = koinViewModel()
    val darkMode by darkModeViewModel.mode.collectAsState()
    val theme = if (DarkModeViewModel.isDarkMode(darkMode)) TweetTheme.DARK else TweetTheme.LIGHT
    val styledModifier = modifier.wrapContentHeight()
        .fillMaxWidth()
        .apply(twitter)

    AndroidView(
        factory = { _ ->
            activity.layoutInflater.inflate(R.layout.article_twitter_view, null, false).apply {
                // Binding starts right after inflation and again on every update; bind's tag check
                // stops a repeated call from re-adding the same tweet.
                scope.launch {
                    bind(activity, twitter, theme, this@apply)
                }
            }
        },
        modifier = styledModifier,
        update = { view ->
            scope.launch {
                bind(activity, twitter, theme, view)
            }
        }
    )
}

private suspend fun bind(activity: Activity, vm: VMArticleTwitter, theme: TweetTheme, itemView: View) {
    Timber.tag("ArticleScreen - Twitter").d("bind vm: ${vm.tweetUrl}")
    val androidTweetEmbed: FrameLayout = itemView.findViewById(R.id.androidTweetEmbed)

    // The tag is computed on the configured IO dispatcher; the view work below resumes on the
    // launching coroutine's context.
    val tag = withContext(App.configuration.ioDispatcher) { TweetCache.tag(vm.tweetUrl, theme) }

    // Skip rebinding when the container already shows this tweet in this theme
    val fromContainer = androidTweetEmbed.getChildAt(0)
    if (fromContainer != null) {
        if (fromContainer.tag == tag) {
            return
        }
        // A previous tweet view is detached so that the container holds only one embed at index 0.
        if (fromContainer is AndroidTweetEmbed) {
            androidTweetEmbed.removeView(fromContainer)
            if (fromContainer.tag == null) {
                TweetCache.remove(tag)
            }
        }
    }

    // Any exception while attaching the tweet or wiring the click is caught and discarded, leaving
    // the container without a tweet or only partly bound.
    runCatching {
        val tweeter = TweetCache.get(tag)
        (tweeter?.parent as? ViewGroup)?.removeView(tweeter)
        androidTweetEmbed.addView(tweeter, 0)
        val touchLayer: View? = itemView.findViewById(R.id.touchLayer)
        // Clicks are handled by the touch layer, which opens the tweet externally and logs the
        // article id, title, tweet URL and sponsorship.
        touchLayer?.setOnClickListener {
            activity.openTweet(vm.tweetUrl)
            val stats = vm.articleStats
            vm.eventTracker.openedExternalUrl(
                stats.article.articleId, stats.title, vm.tweetUrl,
                stats.sponsored, stats.sponsor
            )
        }
    }
}

/**
 * Calls TweetCache.get for each tweet URL with the given theme, computing each tag on the IO
 * dispatcher and ignoring the returned views.
 */
suspend fun Article.loadTweets(theme: TweetTheme) {
    tweets().forEach {
        val tag = withContext(App.configuration.ioDispatcher) { TweetCache.tag(it.url, theme) }
        TweetCache.get(tag)
    }
}
