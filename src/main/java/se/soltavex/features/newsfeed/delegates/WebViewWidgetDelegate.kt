/*
 * Renders web-view widgets in the news feed by wrapping cached WebViews in Compose. WebViewCache
 * is an LRU cache of up to five containers keyed by resource, and each container holds one
 * preconfigured WebView. On a cache miss, create builds the WebView, starts loading it and hooks
 * consent and link handling. Content later takes the container from the cache, detaches it from
 * any previous parent, adjusts its elevation and page margins, reloads it and hands it to
 * AndroidView.
 */
package se.soltavex.features.newsfeed.delegates

import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.collection.LruCache
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.plusAssign


import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.showUrlContent
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMWebViewWidget
import se.soltavex.features.tcf.SourcePointManager
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.ResourceWebView
import se.soltavex.sdk.util.addTCFConsentQuery
import se.soltavex.stats.PulseManager
import se.soltavex.views.VMAdapterDelegate

import timber.log.Timber

/**
 * Adapter delegate that claims VMWebViewWidget items and draws them through the shared
 * WebViewCache.
 */
object WebViewWidgetDelegate : VMAdapterDelegate() {
    private val TAG = WebViewWidgetDelegate::class.java.name

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMWebViewWidget
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException for any other item type, so this relies on
        // isForViewType having matched the item.
        vm as VMWebViewWidget
        AndroidView(
            modifier = modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            factory = { context ->
                val item = vm.item as ResourceWebView

                val container = WebViewCache.get(item) as FrameLayout
                (container.parent as? ViewGroup)?.removeView(container)

                val webView = container.getChildAt(0) as WebView

                // No card shadow when the widget is shown inside an article
                webView.elevation = 0f
                if (vm.contentSource != Source.ARTICLE) {
                    webView.elevation =
                        webView.context.resources.getDimension(R.dimen.card_elevation)
                }

                vm.spacingInformation?.also { spacingInformation ->
                    val groupPaddingLeft = vm.groupInformation?.itemViewAdditionalGroupPaddingLeft ?: 0.dp
                    // CSS margin order is top, right, bottom, left, and the group's extra left
                    // padding is added to the left side. Dp.value is a Float, so top 8, right 16,
                    // bottom 8, left 16 and group 4 give "8.0px 16.0px 8.0px 20.0px".
                    webView.evaluateJavascript("javascript:document.body.style.margin=\"${spacingInformation.topPadding.value}px ${spacingInformation.rightPadding.value}px ${spacingInformation.bottomPadding.value}px ${(groupPaddingLeft + spacingInformation.leftPadding).value}px\"; void 0", null)
                }

                webView.reload()

                container
            }
        )
    }

    /**
     * get() calls create on a miss and stores the result. With the default size of one per entry,
     * at most five containers are kept, and the least recently used one is dropped first.
     */
    object WebViewCache : LruCache<ResourceWebView, FrameLayout>(5) {
        override fun create(key: ResourceWebView): FrameLayout {
            // Views are built with the application instance rather than a composable's context,
            // because they are created outside composition and can outlive any one screen.
            val container = FrameLayout(App.instance)

            val webView = WebView(App.instance)
            webView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            val settings = webView.settings
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.databaseEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            settings.useWideViewPort = true
            settings.loadsImagesAutomatically = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.mediaPlaybackRequiresUserGesture = false

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                }

                // Returning true marks the console message as handled after it is logged under
                // TAG.
                override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                    Timber.tag(TAG).d("${cm.message()} @ ${cm.lineNumber()}: ${cm.sourceId()}")
                    return true
                }
            }
            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Runs on every page start, including redirects, and passes the started URL to
                    // SourcePointManager's WebView extension.
                    view?.also { with(SourcePointManager) { it.preloadConsent(url) } }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // When there is no request URL, returning false lets the WebView handle the
                    // load itself.
                    val url = request?.url?.toString() ?: return false
                    // The widget's own page loads in place; any other link is opened by the app
                    if (url == "${key.url}/".addTCFConsentQuery()) return false
                    // Uses the WebView captured in create, not the callback's view argument, to
                    // reach a context for opening the link.
                    webView.context.showUrlContent(Uri.parse(url))
                    return true
                }
            }

            load(key, webView)

            container += webView

            return container
        }

        /**
         * Inline HTML takes precedence over the URL. When both are null, nothing is loaded and the
         * WebView stays blank.
         */
        private fun load(resource: ResourceWebView, webView: WebView) {
            val content = resource.content
            if (content != null) {
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
            } else {
                val url = resource.url
                if (url != null) {
                    val host = Uri.parse(url).host
                    if (host != null && host.endsWith(".newsportal.example")) {
                        // Hand the user's token, if already known, to first-party pages as a cookie
                        PulseManager.environment.getJweTokenLiveData().value?.let { jwe ->
                            CookieManager.getInstance().setCookie(".newsportal.example", "nativeJwe=${jwe}; Secure")
                        }
                    }
                    // Runs for every URL, whether or not the cookie was set above.
                    SourcePointManager.loadUrlWithConsent(webView, url)
                }
            }
        }
    }
}
