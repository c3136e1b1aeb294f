/*
 * Holds web content settings as a view-model item: init builds a ResourceWebView into the
 * inherited item, webView later resolves a cached WebView for that resource, and syncState
 * forwards to WebViewWidget's extension on it.
 */
package se.soltavex.features.newsfeed

import android.webkit.WebView
import se.soltavex.features.newsfeed.widgets.WebViewWidget
import se.soltavex.sdk.api.data.ResourceWebView

data class VMWebView(
    val content: String? = null,
    val url: String? = null,
    val height: Int? = null,
    val id: String? = null,

    val allowRedirections: Boolean = true,
    val useReferral: Boolean = true,
    val addConsentQuery: Boolean = true,
    val enableNestedScroll: Boolean = false,

    override var decoration: VMDecoration? = null,
    override val groupInformation: GroupInformation? = null,
    override val spacingInformation: VMSpacingInformation? = null
) : VMItem() {
    override val widget: Widget = WebViewWidget
    override val trackViewEvents = true

    /**
     * Must stay lazy, because the cast reads item, which only the init below sets; the first
     * result, even null, is kept for this object's lifetime.
     */
    val webView: WebView? by lazy {
        // Resolved from the shared cache on first access.
        WebViewWidget.WebViewCache.get(item as ResourceWebView)
    }

    init {
        // Only content, url and the three boolean flags go into the resource; height, id and
        // enableNestedScroll stay on this model.
        item = ResourceWebView(
            content = content,
            url = url,
            addConsentQuery = addConsentQuery,
            allowRedirections = allowRedirections,
            useReferral = useReferral,
        )
    }

    /**
     * Returns null without calling the widget when no cached WebView was found.
     */
    fun syncState() = webView?.let { with(WebViewWidget) { it.syncState() } }

    companion object {
        private const val TAG = "VMWebView"
    }
}
