/*
 * Extensions that list an article's web-view resources and warm the web view cache with them.
 * webViews() joins the article's own web-view resources with one built from opensInWebView(), and
 * hasWebViews builds that list to test it. The preload functions call the cache's get for each
 * resource, both for the article's views and for its contextual teaser URLs.
 */
package se.soltavex.features.newsfeed.widgets

import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ResourceWebView

/**
 * Own web view resources first, then one for opensInWebView's URL if non-null.
 */
fun Article.webViews() =
    resources.filterIsInstance<ResourceWebView>() + listOfNotNull(opensInWebView()?.let { url ->
        ResourceWebView(url = url)
    })

/**
 * A null article has none.
 */
fun Article?.hasWebViews() = this?.webViews()?.isNotEmpty() ?: false

/**
 * Cargamos los web views de este artículo en el WebViewCache.
 */
fun Article.preloadWebViewWidgets(skipIfSponsored: Boolean = true) = takeIf { !skipIfSponsored || !isSponsored }?.let {
    // Sponsored articles are skipped unless skipIfSponsored is false.
    webViews().forEach { resource ->
        WebViewWidget.WebViewCache.get(resource)
    }
}

/**
 * Each teaser's url becomes a bare ResourceWebView before the cache lookup, in the same way as the
 * opensInWebView URL.
 */
fun Article.preloadContextualTeasers() =
    // precargamos los teasers contextuales del artículo
    contextualTeasers().map { url ->
        ResourceWebView(url = url.url)
    }.forEach { resource ->
        WebViewWidget.WebViewCache.get(resource)
    }
