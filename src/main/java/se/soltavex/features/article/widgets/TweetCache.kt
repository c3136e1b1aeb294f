/*
 * Keeps up to five tweet embed views in an LRU cache keyed by tweet URL plus theme. Callers build
 * keys with tag() and fetch views through the cache; a missing entry is created by create(), which
 * starts loading the tweet in the background. The view's tag stays null until loading succeeds and
 * then equals the key, so callers can compare the two to see whether the content has arrived.
 */
package se.soltavex.features.article.widgets

import androidx.collection.LruCache

import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.sdk.oembed.TweetTheme
import com.github.yashx.android_tweet_embed.AndroidTweetEmbed
import se.soltavex.utils.getLifecycleCoroutineScope
import se.soltavex.utils.getProcessScope
import se.soltavex.utils.runOnIO

object TweetCache : LruCache<String, AndroidTweetEmbed>(5) {

    private const val KEY_URL_DELIMITER = "^"

    // Keys are "<tweetUrl>^<theme value>"; the view's tag is set to the key once the tweet has loaded.
    override fun create(key: String): AndroidTweetEmbed {
        // The view is returned at once, before the tweet has loaded.
        return AndroidTweetEmbed(App.instance).apply {
            tag = null
            val tweetUrl = key.substringBefore(KEY_URL_DELIMITER)
            // The key is split at the first delimiter; a theme part matching no TweetTheme value
            // makes the non-null assertion throw.
            val theme = TweetTheme.entries.find { theme ->
                theme.value == key.substringAfter(KEY_URL_DELIMITER)
            }!!
            setBackgroundColor(0)
            runOnIO(
                AppLifecycleObserver.currentActivity()?.getLifecycleCoroutineScope() ?: getProcessScope()
            ) {
                // Loading runs through runOnIO on the current activity's lifecycle scope, or on
                // the process scope when no activity is current. Failures are swallowed by
                // runCatching, which leaves the tag null.
                runCatching { loadTweetUrl(tweetUrl, theme = theme) }.onSuccess { tag = key }
            }
        }
    }

    fun tag(tweetUrl: String, theme: TweetTheme) = "$tweetUrl$KEY_URL_DELIMITER${theme.value}"
}
