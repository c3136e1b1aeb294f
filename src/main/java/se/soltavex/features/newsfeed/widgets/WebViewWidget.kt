/*
 * Shows cached, pre-loaded WebViews inside Compose feed items, with a loading placeholder until
 * the page finishes and then the embedded view. WebViewCache builds one WebView per
 * ResourceWebView on first lookup, sets up its settings and WebViewClient, and starts loading
 * through load. load either injects inline HTML or loads a URL with an optional cookie, consent
 * query and referral header. The client flips the per-WebView loading flag held in loadingStates
 * and pushes back/forward availability into the shared navState flow. Content reads that flag and,
 * on each embed, detaches the view from any old parent, applies elevation and margins, and wires
 * the touch listener.
 */
package se.soltavex.features.newsfeed.widgets

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.compose.BackHandler
import androidx.collection.LruCache
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri

import java.util.WeakHashMap

import kotlin.math.abs

import kotlinx.coroutines.flow.MutableStateFlow

import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.compose.Dimen
import se.soltavex.compose.Loading
import se.soltavex.compose.colors
import se.soltavex.features.navigation.onBackPressed
import se.soltavex.features.navigation.showUrlContentInApp
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMWebView
import se.soltavex.features.tcf.SourcePointManager
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.ResourceWebView
import se.soltavex.sdk.util.addTCFConsentQuery
import se.soltavex.stats.PulseManager
import oblera.com.logging.debug
import se.soltavex.utils.sendEmail

import timber.log.Timber

/**
 * Tag for every Timber log in this widget.
 */
private const val TAG = "WebViewWidget"

/**
 * A singleton, so loadingStates and navState are shared by every VMWebView item that uses this
 * widget.
 */
@SuppressLint("SetJavaScriptEnabled")
object WebViewWidget : VMItem.Widget {

    // Persisted across recompositions
    private val loadingStates: WeakHashMap<WebView, MutableState<Boolean>> = WeakHashMap()

    /**
     * A new WebView gets a flag that starts true, so it shows the placeholder until onPageFinished
     * clears it. The WeakHashMap keys let an entry drop once its WebView is garbage collected.
     */
    fun WebView.ensureLoadingState(): MutableState<Boolean> =
        loadingStates.getOrPut(this) { mutableStateOf(true) }

    /**
     * Called by the WebViewClient after each page start, page finish and history update.
     */
    fun WebView.syncState() {
        navState.value = WebNavigation(
            canGoBack = canGoBack(),
            canGoForward = canGoForward()
        )
    }

    /**
     * One flow for all WebViews, so it reflects whichever view reported last.
     */
    val navState = MutableStateFlow(WebNavigation(canGoBack = false, canGoForward = false))

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException if any other item type is passed in.
        val vm = vm as VMWebView

        // With no WebView on the item, nothing is drawn.
        val web = vm.webView ?: return
        // Nested scroll interop lets the WebView's nested scrolling reach Compose scroll parents.
        val modifier = if (vm.enableNestedScroll)
            modifier.nestedScroll(rememberNestedScrollInteropConnection()) else modifier

        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            WebViewContentWithLoading(vm, web)
        }
    }

    @Composable
    private fun WebViewContentWithLoading(vm: VMWebView, webView: WebView) {
        // Loading flag per WebView instance
        val isLoading = remember { webView.ensureLoadingState() }

        // When the flag goes from false back to true, for example on a new page start, the
        // AndroidView branch leaves composition. When loading ends, the factory runs again and
        // re-prepares the same cached view.
        Crossfade(isLoading.value) { loading ->
            if (loading) {
                Loading(modifier = Modifier
                    .background(colors.canvas)
                    .fillMaxSize())
            } else {
                val density = LocalDensity.current
                val nestedScrollEnabled = vm.enableNestedScroll

                // Back presses step through the page's history only while it has some. The enabled
                // value is read whenever this branch recomposes.
                BackHandler(enabled = webView.canGoBack()) {
                    webView.goBack()
                }

                // The platform's touch slop in pixels, computed once per composition of this
                // branch.
                val touchSlop = remember {
                    ViewConfiguration.get(App.instance).scaledTouchSlop.toFloat()
                }

                // With nested scroll the view fills the space and scrolls itself. Without it, the
                // view takes its own content height.
                val modifier = if (nestedScrollEnabled) {
                    Modifier.fillMaxSize()
                } else {
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                }

                AndroidView(
                    factory = {
                        webView.apply {
                            // prepare runs first because it removes the view from any previous
                            // parent, and AndroidView needs a view that has none.
                            prepare(vm, density)
                            if (nestedScrollEnabled) {
                                isNestedScrollingEnabled = true

                                // These locals are captured by the listener created here, so each
                                // new embed starts with fresh drag state.
                                var startY = 0f
                                var isDragging = false

                                setOnTouchListener { v, event ->
                                    when (event.action) {
                                        android.view.MotionEvent.ACTION_DOWN -> {
                                            startY = event.y
                                            isDragging = false
                                            // While the drag direction is still unknown, the
                                            // parent may intercept.
                                            v.parent.requestDisallowInterceptTouchEvent(false)
                                        }

                                        android.view.MotionEvent.ACTION_MOVE -> {
                                            // dy is counted from the down position, not from the
                                            // last move. Example: down at y=100 and a move to
                                            // y=112 with a slop of 8 gives dy=12, so a drag
                                            // begins.
                                            val dy = event.y - startY

                                            if (!isDragging) {
                                                // Require a little vertical movement before treating it as a drag.
                                                if (abs(dy) > touchSlop) {
                                                    isDragging = true
                                                }
                                            }
                                            if (isDragging) {
                                                // canScrollVertically(-1) is false when there is no
                                                // content above the current scroll position.
                                                val isTop = !v.canScrollVertically(-1)  // At the top of page

                                                // If at top and scrolling down (dy > 0), release to parent
                                                if (isTop && dy > 0) {
                                                    // At the top and pulling down, the gesture goes to
                                                    // the parent. Returning here skips the disallow call
                                                    // in the else branch.
                                                    v.parent.requestDisallowInterceptTouchEvent(false)
                                                    return@setOnTouchListener false
                                                } else {
                                                    // In every other dragging case the parent is kept
                                                    // from intercepting, so the WebView scrolls.
                                                    v.parent.requestDisallowInterceptTouchEvent(true)
                                                }
                                            }
                                        }

                                        android.view.MotionEvent.ACTION_UP,
                                        android.view.MotionEvent.ACTION_CANCEL -> {
                                            // The gesture has ended, so the parent may intercept
                                            // again.
                                            v.parent.requestDisallowInterceptTouchEvent(false)
                                        }
                                    }

                                    // The listener never consumes events, so the WebView's own
                                    // touch handling still runs.
                                    false  // Don't consume touch events; let WebView handle scrolling
                                }

                            } else {
                                // Cached views are reused, so a listener left from an earlier
                                // nested-scroll embed is cleared here.
                                isNestedScrollingEnabled = false
                                setOnTouchListener(null)
                            }
                        }
                    },
                    modifier = modifier,
                )
            }
        }
    }

    /**
     * Runs on every embed. It detaches the view, sets its elevation and injects the body margins.
     */
    private fun WebView.prepare(vm: VMWebView, density: Density) {
        (this.parent as? ViewGroup)?.removeView(this)

        val elevationPxValue = with(density) { Dimen.cardElevationDefault.toPx() }
        // Reset to 0 first because a cached view may keep the elevation from an earlier item. Only
        // ARTICLE items stay flat.
        this.setElevation(0f)
        if (vm.contentSource != Source.ARTICLE) {
            this.setElevation(elevationPxValue)
        }

        // Margins are set only when spacing info exists. Each dp value is turned into pixels for
        // the current density. Example: at density 2, a 16dp left padding plus an 8dp group
        // padding gives 48.
        vm.spacingInformation?.let { si ->
            val gi = vm.groupInformation
            // The left margin also includes the extra group padding
            val leftPx = with(density) { (si.leftPadding + (gi?.itemViewAdditionalGroupPaddingLeft ?: 0.dp)).toPx() }
            val topPx = with(density) { si.topPadding.toPx() }
            val rightPx = with(density) { si.rightPadding.toPx() }
            val bottomPx = with(density) { si.bottomPadding.toPx() }
            // The script sets the margin on the document that is loaded at this moment. Its null
            // callback discards the result, and void 0 makes the expression yield undefined.
            evaluateJavascript(
                "javascript:" +
                        "document.body.style.margin=\"" +
                        "$topPx" +
                        "px ${rightPx}px ${bottomPx}px ${leftPx}px" +
                        "\"; void 0",

                        null
                )
        }
    }

    /**
     * Nothing happens when there is no current activity. A link that no activity can handle is
     * logged as a warning instead of being started.
     */
    internal fun openMarket(url: String) {
        debug("Market $url")
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = url.toUri()
        }
        AppLifecycleObserver.currentActivity()?.let { activity ->
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                Timber.tag(TAG).w(ActivityNotFoundException("Failed to open market link $url"), "Failed to open market link $url")
            }
        }
    }

    /**
     * Inline content takes precedence, and no URL work is done then. With neither content nor a
     * URL, nothing is loaded.
     */
    private fun load(resource: ResourceWebView, webView: WebView) {
        val content = resource.content
        if (content != null) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
            return
        }
        // A var, because the consent query may be appended later.
        var resolvedUrl = resource.url ?: return

        // Pass the JWE token to the web content as a cookie
        Uri.parse(resolvedUrl).host?.let { host ->
            if (host.endsWith(".portal.example")) {
                // Uses the token LiveData's current value, if any, without blocking. The cookie is
                // set before loadUrl so the first request already carries it.
                PulseManager.environment.getJweTokenLiveData().value?.let { token ->
                    val domain = ".portal.example"

                    // The cookie is set only when the token LiveData already holds a value.
                    // Otherwise the request goes out without it.
                    CookieManager.getInstance().setCookie(domain, "nativeJwe=$token")
                }
            }
        }

        // The consent query is appended after the host check, which used the URL as it was given.
        if (resource.addConsentQuery) {
            resolvedUrl = resolvedUrl.addTCFConsentQuery()
        }

        // The Referer header is sent only for resources that ask for referral.
        val headers: Map<String, String> = if (resource.useReferral) {
            hashMapOf("Referer" to "http://android-app.example")
        } else {
            emptyMap()
        }

        Timber.tag(TAG).d("loading $resolvedUrl with additional headers $headers")
        webView.loadUrl(resolvedUrl, headers)
    }

    /**
     * An LRU cache that holds up to 15 WebViews keyed by resource and evicts the least recently
     * used one beyond that. A get on a miss calls create, so a lookup both builds the view and
     * starts its load.
     */
    object WebViewCache : LruCache<ResourceWebView, WebView>(15) {
        /**
         * Iterates a snapshot, so removing entries does not disturb the loop. Every cached view
         * whose context equals the given one is removed.
         */
        fun removeValuesWithContext(cotext: Context) {
            snapshot().forEach { entry ->
                if (entry.value.context == cotext) {
                    remove(entry.key)
                }
            }
        }

        /**
         * Uses the current activity as the context when one exists, and the application otherwise.
         */
        override fun create(key: ResourceWebView): WebView =
            WebView(
                AppLifecycleObserver.currentActivity() ?: App.instance
            ).setup(key)

        fun WebView.setup(key: ResourceWebView): WebView {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = false
                allowContentAccess = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                useWideViewPort = true
                loadsImagesAutomatically = true
                loadWithOverviewMode = true
                builtInZoomControls = true
                displayZoomControls = false
                mediaPlaybackRequiresUserGesture = false
                // Appends an app marker to the default user agent, so each page request carries
                // it.
                val agent = "$userAgentString android_app_"
                Timber.tag(TAG).d("Setting user agent to $agent")
                userAgentString = agent
            }
            // Overscroll effects are turned off for this view.
            overScrollMode = View.OVER_SCROLL_NEVER
            val cookieManager = CookieManager.getInstance()
            // This view accepts third-party cookies.
            cookieManager.setAcceptThirdPartyCookies(this, true)

            webViewClient =
                object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)

                        // Preload any pending consent dialog for the page.
                        view?.let { with(SourcePointManager) { it.preloadConsent(url) } }
                        // Every page start, including navigations after the first, brings the
                        // placeholder back.
                        view?.let { with(WebViewWidget) { view.ensureLoadingState() }?.value = true }
                        view?.let { with(WebViewWidget) { view.syncState() } }
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Each page finish clears the flag, which lets the Crossfade show the
                        // view.
                        view?.let { with(WebViewWidget) { view.ensureLoadingState() }?.value = false }
                        view?.let { with(WebViewWidget) { view.syncState() } }
                    }

                    override fun doUpdateVisitedHistory(
                        view: WebView?,
                        url: String?,
                        isReload: Boolean
                    ) {
                        super.doUpdateVisitedHistory(view, url, isReload)
                        // Keeps navState current for history changes.
                        view?.let { with(WebViewWidget) { view.syncState() } }
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // A request with no URL is left for the WebView to load.
                        val url = request?.url?.toString() ?: return false

                        Timber.tag(TAG).i("shouldOverrideUrlLoading: $url")
                        // The cases are checked in order, and the first match decides.
                        when {
                            // Initial request with our supplied url. Proceed with it.
                            url == "${key.url}/".addTCFConsentQuery() -> return false

                            // Mail intent
                            MailTo.isMailTo(url) -> {
                                // Missing mail fields become empty strings. Any exception from
                                // sendEmail is swallowed by runCatching.
                                val parsed = MailTo.parse(url)
                                runCatching {
                                    sendEmail(
                                        address = parsed.to ?: "",
                                        subject = parsed.subject ?: "",
                                        text = parsed.body ?: "",
                                    )
                                }
                                return true
                            }

                            // Tel intent
                            url.startsWith("tel:", ignoreCase = true) -> {
                                // ACTION_DIAL opens the dialer with the number filled in; it does
                                // not place the call.
                                val dialIntent = Intent(Intent.ACTION_DIAL, url.toUri())
                                runCatching { AppLifecycleObserver.currentActivity()?.startActivity(dialIntent) }
                                return true
                            }

                            // Close
                            url == "omnibridge://windows.close" -> {
                                // The close URL leaves the current screen instead of loading.
                                runCatching { onBackPressed() }
                                return true
                            }

                            // The prefix match is case-sensitive. After handing the link to
                            // openMarket, the screen is also left.
                            url.startsWith("market") -> {
                                openMarket(url)
                                runCatching { onBackPressed() }
                                return true
                            }

                            // Otherwise show the url in-app unless redirections are allowed
                            else -> {
                                // With redirections allowed, the WebView follows the link itself.
                                // Otherwise the link opens separately in-app and this load is
                                // cancelled.
                                if (key.allowRedirections) {
                                    return false
                                } else {
                                    url.toUri().showUrlContentInApp()
                                    return true
                                }
                            }
                        }
                    }
                }

            // Loading starts when the view is created, before it is ever shown.
            load(key, this)

            return this
        }
    }
}
