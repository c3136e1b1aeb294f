/*
 * Loads one ad for a single AdBanner and publishes the resulting view through state flows. load
 * tries Prebid first and falls back to an Appnexus BannerAdView, whose listener turns its
 * callbacks into a Boolean result for the suspended caller. A successful load sets
 * loadedBannerView to a Prebid BannerView, an Appnexus AdView, or a ComposeView that renders a
 * native response. Native responses are also kept in nativeAdResponseFlow, which registerTracking
 * reads, so tracking is registered only after a native load. clear tears down whatever was loaded,
 * unregisters tracking and resets the shared state.
 */
package se.soltavex.ads

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children
import com.appnexus.opensdk.ANClickThroughAction
import com.appnexus.opensdk.Ad
import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdEventListener
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.NativeAdSDK
import com.appnexus.opensdk.ResultCode
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.listeners.BannerViewListener
import se.soltavex.compose.Dimen
import se.soltavex.compose.widget.isFSA
import se.soltavex.compose.widget.isPanorama
import se.soltavex.features.article.NewsfeedContext
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.features.navigation.showUrlContentInApp
import se.soltavex.features.newsfeed.toArticle
import se.soltavex.features.newsfeed.toNewsFeedType
import se.soltavex.features.newsfeed.toVM
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.AdInfoAction
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.BannerDestination
import se.soltavex.sdk.api.data.ContentItemType
import se.soltavex.sdk.api.data.EntityType
import se.soltavex.sdk.api.data.ExternalLinkInfo
import se.soltavex.sdk.api.data.FramedItem
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.config.xandrConfig
import se.soltavex.sdk.settings.getSettingsForceIntegrationCreativeId
import se.soltavex.sdk.settings.getSettingsForcePanoramaCreativeId
import se.soltavex.sdk.settings.settingsForceFSACreativeId
import se.soltavex.sdk.settings.settingsForceTakeoverCreativeId
import se.soltavex.sdk.settings.settingsPrebidEnabled
import se.soltavex.sdk.settings.settingsSeGenericTestFSA
import se.soltavex.sdk.settings.settingsSeGenericTestTakeover
import se.soltavex.utils.dip
import se.soltavex.utils.dpToPx
import se.soltavex.utils.shouldUseCardView
import timber.log.Timber

/**
 * Holds the load state for one banner, so each AdBanner needs its own provider. bannerDestination
 * chooses the newsfeed type used to render native ads and the Source used when a native click
 * opens an article.
 */
class BannerProvider(
    val banner: AdBanner,
    val bannerDestination: BannerDestination = BannerDestination.NULL
) {

    private val TAG = "BannerProvider"

    companion object {
        /**
         * Checks run in a fixed order, and the first match wins. A takeover returns its setting
         * even when that setting is 0. Integration and panorama IDs apply only when they are
         * non-zero. FSA returns its setting whatever its value. Example: a banner that is not a
         * takeover, supports integration with a stored 0, and supports panorama with a non-zero
         * value gets the panorama ID.
         */
        private fun forceCreateID(banner: AdBanner): Int {
            if (banner.isTakeover)
                return settingsForceTakeoverCreativeId
            else if (banner.supportsIntegrationCreativeId() && banner.getSettingsForceIntegrationCreativeId() != 0)
                return banner.getSettingsForceIntegrationCreativeId()
            else if (banner.supportsPanoramaCreativeId() && banner.getSettingsForcePanoramaCreativeId() != 0)
                return banner.getSettingsForcePanoramaCreativeId()
            else if (banner.supportsFSACreativeId())
                return settingsForceFSACreativeId

            return 0
        }

        /**
         * Takeover wins over FSA. The empty result is what makes createBannerAdView skip the
         * se-generic-test keyword.
         */
        private fun seGenericTest(banner: AdBanner): String {
            if (banner.isTakeover) return settingsSeGenericTestTakeover
            if (banner.supportsFSACreativeId()) return settingsSeGenericTestFSA
            return ""
        }
    }

    // The Appnexus ad unit last built by this provider
    var adUnit: Ad? = null

    /**
     * Null before any load, after a failed Appnexus request and after clear. Callers observe this
     * flow to show whichever view the successful path produced.
     */
    val loadedBannerView = MutableStateFlow<View?>(null)

    // Used for Native ads
    val nativeAdResponseFlow = MutableStateFlow<NativeAdResponse?>(null)
    /**
     * Weak so the provider does not keep a detached view alive. It also records which view is
     * registered, so registerTracking can skip the same view and unregister the previous one.
     */
    private var nativeAdView = WeakReference<View>(null)

    /**
     * Register the native ad's view to have callbacks for impressions "is viewed" and click.
     */
    fun registerTracking(view: View, friendlyObstructions: List<View> = decorViewChildren()) {
        // Only one view is tracked at a time: passing the same view again does nothing, and a new
        // view first unregisters the old one. The response handed to the SDK is the current
        // nativeAdResponseFlow value, so call this after a native ad has loaded.
        if (view == nativeAdView.get()) return

        Timber.tag(TAG).i("Appnexus - registering NativeAd View for Tracking")
        nativeAdView.get()?.let { NativeAdSDK.unRegisterTracking(it) }
        nativeAdView.clear()
        nativeAdView = WeakReference(view)

        NativeAdSDK.registerTracking(
            nativeAdResponseFlow.value,
            view,
            object : NativeAdEventListener {
                private val TAG = "NativeAdEventListener"

                override fun onAdWasClicked() {
                    Timber.tag(TAG).i("Appnexus - Ad clicked")
                }

                // Ads that are not of NATIVE style open the click URL in-app. NATIVE ads use the
                // URL's last path segment as an article ID. Example: a click URL ending in
                // /artikel/abc123 navigates to article abc123, unless it is a VEV URL.
                override fun onAdWasClicked(clickUrl: String?, fallbackUrl: String?) {
                    Timber.tag(TAG).i("Appnexus - Native Ad clicked, $clickUrl")
                    if (clickUrl == null) return
                    if (nativeAdResponseFlow.value?.style != Article.Style.NATIVE) {
                        showUrlContentInApp(Uri.parse(clickUrl))
                        return
                    }

                    val url = Uri.parse(clickUrl)
                    if (isVEVUrl(url)) {
                        // VEV urls are shown as url content instead of as an article
                        showUrlContentInApp(url)
                        return
                    }

                    url.lastPathSegment?.let { articleId ->
                        runCatching {
                            val source = when (bannerDestination) {
                                BannerDestination.TOP -> Source.TOP
                                BannerDestination.LATEST -> Source.LATEST
                                BannerDestination.TOPIC -> Source.TOPIC
                                BannerDestination.CATEGORY -> Source.CATEGORY
                                BannerDestination.ARTICLE -> Source.ARTICLE
                                else -> throw IllegalArgumentException("Banner Destination is unknown")
                            }
                            // The newsfeed context holds just this one article ID together with
                            // the Source chosen above.
                            val articleIds = listOf(articleId)
                            val newsfeedContext = NewsfeedContext(
                                null,
                                null,
                                source,
                                null,
                                articleIds,
                                null,
                                "ANNONS",
                                false
                            )
                            ArticleRoute(
                                articleId = articleId,
                                newsfeedContext =  newsfeedContext
                            ).navigate()
                        }
                            .onFailure { error -> Timber.tag(TAG).d(error.message.toString()) }
                    }
                }

                override fun onAdImpression() {
                    Timber.tag(TAG).d("Appnexus - onAdImpression, ${banner.appnexusData?.inventoryCode}")
                }

                override fun onAdAboutToExpire() {}
                override fun onAdExpired() {}
                override fun onAdWillLeaveApplication() {}
            }, friendlyObstructions
        )
    }

    /**
     * Shared base configuration for every Appnexus banner: tablet layout follows the card-view
     * check, and the ad is allowed to resize to its container and to receive native demand.
     */
    private fun bannerBuilder(context: Context, banner: AdBanner): XandrBannerBuilder {
        return XandrBannerBuilder()
            .setIsTablet(context.shouldUseCardView())
            .setExpandsToFitScreenWidth(true)
            .setResizeAdToFitContainer(true)
            .setAllowNativeDemand(true)
            .setBannerData(banner)
            .setPage("index")
    }

    /**
     * Builds a fully configured [BannerAdView].
     *
     * This helper creates an Appnexus [BannerAdView] for a specific [AdBanner] object,
     * adding test keywords taken from the Xandr config and the settings.
     */
    private fun createBannerAdView(
        activity: Activity,
        banner: AdBanner
    ): BannerAdView {
        // The section override is sent under both section keys, after passing through
        // removeSpecialCharacters.
        val builder = bannerBuilder(activity, banner)

        // Modify the keyword value to help us differentiate test ad creatives.
        xandrConfig.seOmniSectionOverride?.let { override ->
            builder.addKeyword("se-omni-section", AdBanner.removeSpecialCharacters(override))
                .addKeyword("se-generic-section", AdBanner.removeSpecialCharacters(override))
        }
        // The test keyword is added only outside production builds, and only when seGenericTest
        // returned a non-empty value.
        seGenericTest(banner).let { seGenericTest ->
            if (seGenericTest.isNotEmpty() && !isProductionVersion()) {
                builder.addKeyword("se-generic-test", seGenericTest)
            }
        }

        // The forced creative ID comes from forceCreateID, and 0 is passed when nothing is forced.
        val bannerAdView: BannerAdView = builder.build(activity, forceCreateID(banner))

        // RETURN_URL makes the SDK hand the click URL to onAdClicked(ad, url) instead of opening
        // it itself, which is where the app opens it in-app.
        bannerAdView.clickThroughAction = ANClickThroughAction.RETURN_URL

        Timber.tag(TAG).d("Appnexus - Banner created: $bannerAdView, invCode: ${banner.appnexusData?.inventoryCode}")
        return bannerAdView
    }

    /**
     * Load a banner from Prebid.
     */
    suspend fun loadPrebidBanner(
        activity: Activity,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        if (!settingsPrebidEnabled) {
            // Returning false is not an error: loadInternal treats it as the signal to fall back
            // to Appnexus.
            continuation.resume(false)
            return@suspendCancellableCoroutine
        }

        // If Prebid isn't initialized yet, don't trust that we are going to be able to use it
        if (!PrebidMobile.isSdkInitialized() || banner.prebidData == null) {
            continuation.resume(false)
            return@suspendCancellableCoroutine
        }

        // The first size becomes the primary ad size, so the sizes list must be non-empty. Every
        // size, including the first, is also added as an additional size.
        val prebidAdSizes = banner.prebidData!!.sizes
            .map { adSize -> org.prebid.mobile.AdSize(adSize.width, adSize.height) }
            .toTypedArray()

        val bannerView = BannerView(
            activity,
            banner.prebidData!!.configId,
            org.prebid.mobile.AdSize(prebidAdSizes.first().width, prebidAdSizes.first().height)
        ).apply {
            addAdditionalSizes(*prebidAdSizes)
        }

        val prebidBannerListener = object : BannerViewListener {
            override fun onAdLoaded(bannerView: BannerView) {
                val invCode = banner.appnexusData?.inventoryCode
                val configId = bannerView.bidResponse.adUnitConfiguration?.configId
                Timber.tag("Prebid").i(
                    "success! - $invCode - $configId" +
                    " - id: ${bannerView.bidResponse.id}" +
                    " - size: (${bannerView.width}, ${bannerView.height})"
                )

                // The view is published before resuming, so a caller that sees true can read it at
                // once. The isActive check prevents resuming after cancellation or a second
                // callback, since resuming twice throws.
                loadedBannerView.value = bannerView

                if (continuation.isActive)
                    continuation.resume(true)
            }

            override fun onAdDisplayed(bannerView: BannerView?) {}
            override fun onAdClicked(bannerView: BannerView?) {}
            override fun onAdClosed(bannerView: BannerView?) {}

            override fun onAdFailed(bannerView: BannerView?, adException: AdException?) {
                val invCode = banner.appnexusData?.inventoryCode
                val configId = bannerView?.bidResponse?.adUnitConfiguration?.configId
                Timber.tag("Prebid")
                    .w("failed! - $invCode - $configId, ${adException?.message}")


                if (continuation.isActive)
                    continuation.resume(false)
            }
        }

        bannerView.setBannerListener(prebidBannerListener)

        // If the caller is cancelled, for example by the timeout in load, the pending Prebid view
        // is destroyed.
        continuation.invokeOnCancellation {
            bannerView.destroy()
        }

        // Loading starts last, after the listener and the cancellation handler are in place.
        bannerView.loadAd()
    }

    /**
     * Synchronously builds an Appnexus [BannerAdView] and listens to its callbacks. Does not
     * automatically load a banner - only creates an object that is ready to be loaded.
     *
     * @param activity Context, usually supplied by the hosting activity.
     * @param continuation If provided, it is resumed with the result once
     * one of the callbacks from the Appnexus BannerAdView object is called.
     */
    @Suppress("NAME_SHADOWING")
    fun buildXandrBannerAdView(
        activity: Activity,
        continuation: Continuation<Boolean>? = null
    ): BannerAdView {
        // Computed here only for the log line. createBannerAdView computes the same value again.
        val forcedCreativeId = forceCreateID(banner)
        Timber.tag(TAG).i("Appnexus - buildXandrBannerAdView ${banner.appnexusData?.inventoryCode} -- creativeId forced to: $forcedCreativeId")
        // Create an ad configuration from the banner and save the returned view
        val bannerAdView = createBannerAdView(activity, banner)

            // Make the newly created bannerAdView available to other parts of the app.
            .also { bannerAdView -> adUnit = bannerAdView }
            // Set up our callbacks from Appnexus.
            .apply {
                adListener = object : AdListener {
                    private val TAG = ".AdListener"
                    // Several callbacks can each try to finish the load, and this flag makes the
                    // continuation resume at most once. With no continuation, only the flows are
                    // updated.
                    private var resumed = false

                    private fun resumeOnce(value: Boolean) {
                        if (resumed) return
                        resumed = true
                        continuation?.resume(value)
                    }

                    override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                        Timber.tag(TAG).i("Appnexus - Ad ${banner.appnexusData?.inventoryCode} request failed: ${resultCode?.message}")
                        // A failure clears both flows and detaches the listener, so later
                        // callbacks from this view are ignored.
                        loadedBannerView.value = null
                        nativeAdResponseFlow.value = null
                        adListener = null
                        resumeOnce(false)
                    }

                    override fun onAdClicked(adView: AdView?) {
                        Timber.tag(TAG).i("Appnexus - Ad clicked")
                    }

                    // Because of RETURN_URL, the URL arrives here and is shown in-app. A null URL
                    // does nothing.
                    override fun onAdClicked(ad: AdView?, url: String?) {
                        Timber.tag(TAG).i("Appnexus - Ad clicked, $url")

                        url?.let {
                            val uri = Uri.parse(it)
                            showUrlContentInApp(uri)
                        }
                    }

                    override fun onAdLoaded(adView: AdView) {
                        Timber.tag(TAG).i("Appnexus - Ad ${banner.appnexusData?.inventoryCode} loaded")

                        // Panorama and FSA formats keep their own size. Other formats get the
                        // width and height fix applied after layout.
                        if (!adView.isPanorama && !adView.isFSA()) {
                            adView.resize()
                        }

                        // Published before resuming, for the same reason as in the Prebid path.
                        loadedBannerView.value = adView
                        Timber.tag(TAG).i("CreativeId loaded: ${adView.adResponseInfo.creativeId}")
                        resumeOnce(true)
                    }

                    override fun onLazyAdLoaded(adView: AdView?) {
                    }

                    // A destination with no newsfeed type cannot be rendered, so the load fails
                    // and the listener is detached. Otherwise the response is stored for
                    // registerTracking and wrapped in a ComposeView that renders it as a cluster
                    // item.
                    override fun onAdLoaded(nativeAdResponse: NativeAdResponse) {
                        Timber.tag(TAG).i("Appnexus - Native ad loaded, invCode: ${banner.appnexusData?.inventoryCode}")
                        val adStyle = nativeAdResponse.style
                        val newsFeedType = bannerDestination.toNewsFeedType()
                        if (newsFeedType == null) {
                            adListener = null
                            resumeOnce(false)
                            return
                        }
                        Timber.tag(TAG).i("CreativeId loaded: ${nativeAdResponse.adResponseInfo.creativeId}")
                        nativeAdResponseFlow.value = nativeAdResponse

                        val composeView = ComposeView(activity)
                        val article = nativeAdResponse.toArticle(newsFeedType)
                        composeView.setContent {
                            // Compose consumes touches, so Compose clicks are forwarded to the
                            // ComposeView's own View click handling through callOnClick.
                            val adModifier = Modifier.clickable { composeView.callOnClick() }

                            // NATIVE style shows a sponsor vignette. CONTENT_DISPLAY instead puts
                            // the label on the ad-info action and adds an ExternalLinkInfo item
                            // after the article.
                            val vignette = if (adStyle == Article.Style.NATIVE)
                                listOf(FramedItem.Header.Vignette(nativeAdResponse.sponsoredBy, "ANNONS"))
                            else emptyList()

                            FramedItem.Header(
                                content = vignette,
                                actions = listOf(
                                    AdInfoAction(
                                        entityType = EntityType.AdId,
                                        text = if (adStyle == Article.Style.CONTENT_DISPLAY) "ANNONS" else null,
                                        entityId = nativeAdResponse.adResponseInfo.creativeId
                                    )
                                )
                            )
                            .run {
                                FramedItem(
                                    type = ContentItemType.Cluster,
                                    header = this,
                                    style = adStyle,
                                    _contentList = if (adStyle == Article.Style.CONTENT_DISPLAY)
                                        listOf(
                                            article,
                                            ExternalLinkInfo
                                        )
                                    else listOf(article),
                                )
                            }
                            .let { vm ->
                                vm.toVM(newsFeedType).Widget(adModifier)
                            }
                        }

                        // The ComposeView, not the Appnexus AdView, is what callers receive for
                        // native ads.
                        loadedBannerView.value = composeView
                        resumeOnce(true)
                    }

                    override fun onAdExpanded(adView: AdView?) = Unit
                    override fun onAdCollapsed(adView: AdView?) = Unit
                    override fun onAdImpression(adView: AdView?) = Unit
                }
            }
        return bannerAdView
    }

    suspend fun load(
        activity: Activity,
        extendedCachingTimeoutMillis: Long? = null
    ): Boolean {
        // With a timeout, for example 3000 ms, withTimeout cancels loadInternal after three
        // seconds and throws TimeoutCancellationException to the caller, instead of returning
        // false.
        if (extendedCachingTimeoutMillis == null) {
            return loadInternal(activity)
        }
        return withTimeout(extendedCachingTimeoutMillis.toDuration(DurationUnit.MILLISECONDS)) {
            return@withTimeout loadInternal(activity)
        }
    }

    private suspend fun loadInternal(
        activity: Activity
    ): Boolean {

        // Prebid goes first. Only a false result, whether from being disabled, uninitialized,
        // missing data or a failed load, reaches the Appnexus path.
        val success = loadPrebidBanner(activity)
        if (success) return true

        // The continuation is resumed by the AdListener's resumeOnce, with true on a banner or
        // native load and false on failure.
        return suspendCancellableCoroutine { continuation ->
            buildXandrBannerAdView(
                activity,
                continuation
            ).loadAd()
        }
    }

    /**
     * Waits for layout, then sizes the AdView's first child, used as a WebView. The width is the
     * full screen width on phones or the card width on tablets. The height is the creative height,
     * converted with dip.
     */
    private fun AdView.resize() {
        this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            val useCards = this@resize.context.shouldUseCardView()
            // Lazy, so the value is computed only on the card layout. Example: if the max content
            // width converts to 1200 px and 8 dp converts to 16 px, the width is 1184.
            val tabletCardWidth by lazy {
                val screenWidthInDP = Dimen.mainContentMaxWidth.value.toInt().dpToPx()
                screenWidthInDP - context.dip(8)
            }

            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                this@resize.children.firstOrNull()?.let { webView ->
                    val width = if (useCards) tabletCardWidth else webView.context.resources.displayMetrics.widthPixels
                    // The value is -1 while loadedBannerView does not hold an AdView. In that case
                    // the listener stays registered and tries again on the next layout change.
                    val height = (loadedBannerView.value as? AdView)?.creativeHeight ?: -1

                    if (width != -1 && height != -1) {
                        // Posting defers the layout-param change until after the current layout
                        // pass.
                        webView.post {
                            val heightInPx = context.dip(height)
                            webView.layoutParams = FrameLayout.LayoutParams(width, heightInPx)
                            (webView as WebView).settings.useWideViewPort = true
                            webView.invalidate()
                        }
                        // The listener removes itself once both sizes are known, so the resize is
                        // applied only once.
                        this@resize.removeOnLayoutChangeListener(this)
                    }
                }
            }
        })
    }

    /**
     * runCatching swallows any exception thrown during teardown. AdViews get activityOnDestroy and
     * then destroy, and Prebid views get destroy; a ComposeView is simply dropped.
     */
    fun clear() = runCatching {
        loadedBannerView.value?.let {
            (it as? AdView)?.let { adView ->
                adView.activityOnDestroy()
                adView.destroy()
            }
            (it as? BannerView)?.destroy()

            loadedBannerView.value = null
        }

        // Tracking is unregistered and the weak reference is cleared, so a later registerTracking
        // call registers again.
        nativeAdView.get()?.let {
            NativeAdSDK.unRegisterTracking(it)
            nativeAdView.clear()
        }
        // The native response is destroyed before the flow is cleared, while it is still
        // reachable.
        nativeAdResponseFlow.value?.destroy()
        nativeAdResponseFlow.value = null

        adUnit = null
    }
}
