@file:JvmName("ArticleTwitterDelegateKt")

package se.soltavex.features.article.delegates

import se.soltavex.sdk.api.data.Article

// Preloads the article's tweets into the cache
fun Article.loadTweets() {
    // Each miss creates an embed and starts loading it, but only five are kept.
    for (url in tweets()) {
        val tag = ArticleTwitterDelegate.TweetCache.tag(url.url)
        ArticleTwitterDelegate.TweetCache.get(tag)
    }
}
