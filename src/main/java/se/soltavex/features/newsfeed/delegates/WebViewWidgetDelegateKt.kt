/*
 * Helpers that collect an article's web-view resources and warm WebViewWidgetDelegate's cache with
 * them, so widgets render from already loaded views.
 */
@file:JvmName("WebViewWidgetDelegateKt")

package se.soltavex.features.newsfeed.delegates

import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ResourceWebView

/**
 * Combines the article's ResourceWebView resources with one extra entry for its opensInWebView
 * URL, when that URL exists.
 */
internal fun Article.webViews(): List<ResourceWebView> =
    buildList<ResourceWebView> {
        addAll(resources.filterIsInstance<ResourceWebView>())
        opensInWebView()?.also {
            add(ResourceWebView(url = it))
        }
    }

internal fun Article?.hasWebViews() = this?.webViews()?.isNotEmpty() ?: false

/**
 * Returns null when a sponsored article is skipped and Unit otherwise. Each get() builds and
 * starts loading any view not yet cached.
 */
internal fun Article.preloadWebViewWidgets(skipIfSponsored: Boolean = true): Unit? {
    if (skipIfSponsored && isSponsored) {
        return null
    }
    webViews().forEach {
        WebViewWidgetDelegate.WebViewCache.get(it)
    }
    return Unit
}
