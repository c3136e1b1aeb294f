/*
 * Stand-in for the tweet-embed view of android-tweet-embed (com.github.yashx), which is not
 * served. Instead of the oEmbed web view it shows the tweet's link from the article as plain text,
 * in the colours of the requested theme.
 */
package com.github.yashx.android_tweet_embed

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import se.soltavex.sdk.oembed.TweetTheme

class AndroidTweetEmbed(context: Context) : FrameLayout(context) {

    private val textView = TextView(context).also { addView(it) }

    suspend fun loadTweetUrl(url: String, theme: TweetTheme) = withContext(Dispatchers.Main) {
        textView.text = url
        textView.setTextColor(if (theme == TweetTheme.DARK) Color.WHITE else Color.BLACK)
    }
}
