/*
 * Shows embedded tweets inside a Compose list by wrapping an inflated Android layout in
 * AndroidView, and reuses embed views through a five-entry LRU cache keyed by tweet URL plus
 * current theme. Content inflates the layout once, stores a ViewHolder under R.id.view_holder, and
 * calls bind from both the factory and update callbacks. bind builds the cache key and returns
 * early when the first child already carries it. Otherwise it swaps in the cached or newly created
 * embed, detaches it from any earlier parent, applies padding and wires the click handler.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.LruCache
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.github.yashx.android_tweet_embed.AndroidTweetEmbed
import com.github.yashx.android_tweet_embed.TweetTheme
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.article.VMArticleTwitter
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.openTweet
import se.soltavex.views.VMAdapterDelegate
import timber.log.Timber

object ArticleTwitterDelegate : VMAdapterDelegate() {

    private val TAG = ArticleTwitterDelegate::class.java.name

    /**
     * On a miss, get calls create, so a lookup always yields an embed and only the five most
     * recently used stay cached.
     */
    object TweetCache : LruCache<String, AndroidTweetEmbed>(5) {

        private const val KEY_URL_DELIMITER = "^"

        override fun create(key: String): AndroidTweetEmbed {

            val tweetEmbed = AndroidTweetEmbed(App.instance)
            // The key has the form URL, delimiter, theme value, so this strips the theme suffix to
            // recover the URL to load.
            val tweetUrl = key.substringBefore(KEY_URL_DELIMITER)

            tweetEmbed.setBackgroundColor(ContextCompat.getColor(App.instance, android.R.color.transparent))

            val tweetTheme = if (App.isDarkMode()) TweetTheme.DARK else TweetTheme.LIGHT
            tweetEmbed.loadTweetUrl(tweetUrl, null, true, tweetTheme)

            tweetEmbed.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )

            // Storing the full key as the view tag lets bind tell whether the attached embed
            // already matches both URL and theme.
            tweetEmbed.tag = key

            return tweetEmbed

        }

        // Cache key combines the tweet URL with the current theme
        fun tag(tweetUrl: String): String {

            var tag = tweetUrl
            tag += KEY_URL_DELIMITER

            // Because the theme is part of the key, toggling dark mode misses the cache and builds
            // a new embed in the other theme.
            val tweetTheme = if (App.isDarkMode()) TweetTheme.DARK else TweetTheme.LIGHT
            tag += tweetTheme.value

            return tag

        }

    }

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMArticleTwitter
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {

        val castedVm = vm as VMArticleTwitter
        val activity = LocalContext.current as Activity

        AndroidView(
            factory = {

                val itemView = activity.layoutInflater.inflate(R.layout.article_twitter_view, null, false)
                val holder = ViewHolder(itemView)

                itemView.setTag(R.id.view_holder, holder)

                bind(activity, vm, itemView)

                return@AndroidView itemView

            },
            update = {
                bind(activity, vm, it)
            })

    }

    private fun bind(
        activity: Activity,
        vm: VMItem,
        itemView: View,
    ) {

        val castedVm = vm as VMArticleTwitter
        Timber.tag(TAG).d("bind vm: ${castedVm.tweetUrl}")

        val holder = itemView.getTag(R.id.view_holder) as ViewHolder
        val layout = holder.itemView as FrameLayout

        val tag = TweetCache.tag(castedVm.tweetUrl)
        val castedView = layout.getChildAt(0)
        // Same URL and theme means this embed is already shown, so nothing is rebuilt.
        if (castedView != null && castedView.tag == tag) {
            return
        }

        // Only an embed in slot 0 is removed; other children of the layout are left in place.
        if (castedView != null && castedView is AndroidTweetEmbed) {
            layout.removeView(castedView)
        }

        val tweetEmbed = TweetCache.get(tag)!!

        val parent = tweetEmbed.parent as? ViewGroup
        // A cached embed may still sit in another row, and a view with a parent cannot be added
        // again.
        parent?.removeView(tweetEmbed)

        // Index 0 draws the embed beneath the layout's later children.
        layout.addView(tweetEmbed, 0)

        castedVm.spacingInformation?.let {

            // Group indentation adds to the item padding, e.g. group 16 plus left 8 gives 24.
            val paddingLeft = castedVm.groupInformation.itemViewAdditionalGroupPaddingLeft + it.leftPadding

            layout.setPadding(
                paddingLeft,
                it.topPadding,
                it.rightPadding,
                it.bottomPadding
            )

        }

        layout.findViewById<View>(R.id.touchLayer).setOnClickListener {

            val castedVm = vm as VMArticleTwitter

            activity.openTweet(castedVm.tweetUrl)

            with(castedVm.articleStats) {
                eventTracker.openedExternalUrl(article.articleId, title, castedVm.tweetUrl, sponsored, sponsor)
            }

        }

    }

}
