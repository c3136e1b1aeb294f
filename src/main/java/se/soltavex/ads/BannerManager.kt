/*
 * Loads and tracks banner ads for article placements. Subclasses fill bannerMap through
 * addBanners. loadBanner first tries a Prebid BannerView and suspends until it reports a result,
 * and on false it starts a Xandr AdView whose listener reports the outcome later. Each outcome is
 * published through setBanner into a StateFlow holding one BannerData per placement. bannerId
 * reads the winning bid or creative id back from the stored views. stop destroys the SDK views and
 * empties both stores. A Compose sponsor banner is built separately from the banner's sponsor
 * data.
 */
package se.soltavex.ads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.appnexus.opensdk.ANAdResponseInfo
import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode
import java.util.EnumMap
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.listeners.BannerViewListener
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.BannerType
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.settings.settingsForceIntegrationCreativeId
import se.soltavex.sdk.settings.settingsForcePanoramaCreativeId
import se.soltavex.sdk.settings.settingsPrebidEnabled
import se.soltavex.utils.children
import se.soltavex.utils.dip
import se.soltavex.utils.dpToPx
import se.soltavex.utils.shouldUseCardView
import timber.log.Timber

/**
 * horizontalPadding is subtracted on both sides when a full-width Xandr creative is stretched, and
 * loadXandrBanner passes it to every resize.
 */
@Suppress("unused")
abstract class BannerManager(
    val horizontalPadding: Int = 0,
) {

    private val TAG = "BannerManager"

    /**
     * A Prebid load only ever records Success. A Prebid failure records nothing and hands over to
     * Xandr. Xandr moves an entry through LoadNotTriggeredYet, then Loading, then Success or
     * Failure.
     */
    enum class AdState {
        LoadNotTriggeredYet,
        Loading,
        Success,
        Failure,
    }

    enum class AdPlacement {
        AFTER_BYLINE,
        AFTER_ARTICLE,
        SPONSOR,
        BEFORE_ARTICLE_TAGS
    }

    /**
     * Equality covers all three fields, but setBanner removes any entry with the same placement
     * before adding, so the set never holds two entries for one placement.
     */
    data class BannerData(
        val placement: AdPlacement,
        val view: ViewGroup? = null,
        val state: AdState = AdState.LoadNotTriggeredYet,
    )

    /**
     * Null values are allowed. hasBanner and loadBanner treat a null value the same as a missing
     * key.
     */
    val bannerMap: MutableMap<AdPlacement, AdBanner?> = EnumMap(AdPlacement::class.java)
    /**
     * This is read once, when the manager is constructed. hasBanner checks it, but loadBanner does
     * not.
     */
    open var enable = !Omni.instance.session.isAdFree

    /**
     * When true, full-width creatives are sized to tabletCardWidth instead of the screen width,
     * and the Xandr builder is told it is on a tablet.
     */
    val useCards by lazy { App.instance.shouldUseCardView() }

    /**
     * Every update assigns a new immutable set, so collectors receive each change as a distinct
     * value.
     */
    private val _bannerFlow = MutableStateFlow<Set<BannerData>>(emptySet())
    val bannerFlow: StateFlow<Set<BannerData>> = _bannerFlow.asStateFlow()

    protected abstract fun addBanners()

    /**
     * By default no key-value pairs are added. The Xandr path passes a callback that forwards each
     * pair to addKeyword on the builder.
     */
    protected open fun setExtraParams(type: BannerType, setKeyValue: (Pair<String, String>) -> Unit) = Unit

    /**
     * The Prebid winning bid id takes precedence. The Xandr creative id is used only when no
     * BannerView with a winning bid is found. The result is null when the placement has no stored
     * view.
     */
    fun bannerId(type: AdPlacement): String? {
        return bidResponse(type)?.winningBid?.id
            ?: xandrAdResponseInfo(type)?.creativeId
    }

    /**
     * The stored view counts if it is itself an AdView; otherwise the first AdView among its
     * children is used.
     */
    private fun xandrAdResponseInfo(type: AdPlacement): ANAdResponseInfo? {
        return _bannerFlow.value.firstOrNull { it.placement == type }
            ?.view
            ?.let { bannerView ->
                (bannerView as? AdView)
                    ?: bannerView.children.filterIsInstance<AdView>()?.firstOrNull()
            }
            ?.adResponseInfo
    }

    /**
     * This has the same lookup as the Xandr variant but matches Prebid BannerView instances and
     * returns their bid response.
     */
    private fun bidResponse(type: AdPlacement): BidResponse? {
        return _bannerFlow.value.firstOrNull { it.placement == type }
            ?.view
            ?.let { bannerView ->
                (bannerView as? BannerView)
                    ?: bannerView.children.filterIsInstance<BannerView>()?.firstOrNull()
            }
            ?.bidResponse
    }

    /**
     * Calling with only a placement resets its entry to no view and LoadNotTriggeredYet. Passing a
     * state without a view drops any previously stored view for that placement.
     */
    fun setBanner(
        placement: AdPlacement,
        view: ViewGroup? = null,
        state: AdState = AdState.LoadNotTriggeredYet
    ) {
        // The current set is copied, edited and frozen again. For example, {AFTER_BYLINE, null,
        // Loading} followed by setBanner(AFTER_BYLINE, v, Success) yields {AFTER_BYLINE, v,
        // Success}.
        _bannerFlow.value =
            _bannerFlow.value
                .toMutableSet()
                .apply {
                    removeIf { it.placement == placement }
                    add(BannerData(placement, view, state))
                }
                .toSet()
    }

    fun stop() {
        _bannerFlow.value
            .mapNotNull { it.view }
            .flatMap { listOf<View>(it) + it.children() }
            .run {
                // Xandr banners get activityOnDestroy before destroy. Each stored view and the
                // views returned by its children() are examined.
                filterIsInstance<BannerAdView>()
                    .forEach { bannerAdView ->
                        bannerAdView.activityOnDestroy()
                        bannerAdView.destroy()
                    }

                // Prebid views found among the stored views and their children are destroyed
                // without the activity callback.
                filterIsInstance<BannerView>()
                    .forEach { bannerView ->
                        bannerView.destroy()
                    }
            }

        // Clearing happens after the views are destroyed. Afterwards bannerId returns null, and
        // hasBanner and loadBanner do nothing until bannerMap is filled again.
        _bannerFlow.value = emptySet()
        bannerMap.clear()
    }

    fun hasBanner(placement: AdPlacement): Boolean {
        // This is false when ads are disabled, even if a banner is configured for the placement.
        return enable && bannerMap[placement] != null
    }

    /**
     * This returns once Prebid has answered. A Xandr fallback is only started here, and its result
     * arrives later through the flow.
     */
    suspend fun loadBanner(activity: Activity, placement: AdPlacement) {
        val banner = bannerMap[placement] ?: return
        if (!loadPrebidBanner(activity, banner, placement)) {
            loadXandrBanner(activity, banner, placement)
        }
    }

    private suspend fun loadPrebidBanner(
        activity: Activity,
        banner: AdBanner,
        placement: AdPlacement
    ): Boolean {
        // The continuation resumes false immediately if Prebid is switched off in settings, the
        // SDK is not initialized, or the banner has no Prebid data. Otherwise only the listener
        // resumes it.
        return suspendCancellableCoroutine { continuation ->
            if (!settingsPrebidEnabled || !PrebidMobile.isSdkInitialized() || banner.prebidData == null) {
                continuation.resume(false)
                return@suspendCancellableCoroutine
            }

            banner
                .prebidData
                ?.let { data ->
                    val adSizes =
                        data.sizes
                            .map { org.prebid.mobile.AdSize(it.width, it.height) }
                            .toTypedArray()

                    // The first configured size becomes the primary size, and the whole list,
                    // including that first size, is added as additional sizes.
                    BannerView(activity, data.configId, adSizes.first()).apply {
                        addAdditionalSizes(*adSizes)
                        setBannerListener(
                            object : BannerViewListener {
                                override fun onAdLoaded(bannerView: BannerView) {
                                    // The view is stored with Success before resuming, so the bid
                                    // response is already readable through bannerId when
                                    // loadBanner returns.
                                    setBanner(placement, bannerView, AdState.Success)
                                    Timber.tag("Prebid")
                                        .i(
                                            "success! - ${banner.appnexusData?.inventoryCode} - ${bannerView.bidResponse.adUnitConfiguration?.configId} - id: ${bannerView.bidResponse.id} - size: (${bannerView.bidResponse.winningBid?.width}, ${bannerView.bidResponse.winningBid?.height})"
                                        )
                                    // The isActive check avoids resuming a continuation that was
                                    // cancelled or has already resumed.
                                    if (continuation.isActive) continuation.resume(true)
                                }

                                override fun onAdDisplayed(bannerView: BannerView?) {}
                                override fun onAdClicked(bannerView: BannerView?) {}
                                override fun onAdClosed(bannerView: BannerView?) {}
                                override fun onAdFailed(
                                    bannerView: BannerView?,
                                    exception: AdException?
                                ) {
                                    Timber.tag("Prebid")
                                        .w(
                                            "failed! - ${banner.appnexusData?.inventoryCode} - ${bannerView?.bidResponse?.adUnitConfiguration?.configId}"
                                        )
                                    // Resuming false makes loadBanner fall back to Xandr. No
                                    // failure state is stored for the Prebid attempt.
                                    if (continuation.isActive) continuation.resume(false)
                                }
                            }
                        )
                        loadAd()
                    }
                }
        }
    }

    private fun loadXandrBanner(activity: Activity, banner: AdBanner, placement: AdPlacement) {
        // The placement's entry is reset before the new view is built, which discards any view
        // left from an earlier attempt.
        setBanner(placement)

        // Outside production the integration id wins whenever it is positive, and otherwise the
        // panorama id is used as is. For example, 0 and 123 give 123. Production always passes 0.
        val forcedCreativeId =
            if (!isProductionVersion()) {
                val forcedIntegrationCreativeId = banner.settingsForceIntegrationCreativeId
                val forcedPanoramaCreativeId = banner.settingsForcePanoramaCreativeId
                when {
                    forcedIntegrationCreativeId > 0 -> forcedIntegrationCreativeId
                    else -> forcedPanoramaCreativeId
                }
            } else {
                0
            }

        val view =
            XandrBannerBuilder()
                .setBannerData(banner)
                .setIsTablet(useCards)
                .setPage("article")
                .apply {
                    this.setResizeAdToFitContainer(true)
                    setExtraParams(
                        BannerType.PREBID_OR_XANDR,
                        { (key, value) -> addKeyword(key, value) }
                    )
                }
                .build(activity, forceCreativeId = forcedCreativeId)
                .also { view ->
                    Timber.tag(TAG).v("Banner view built ${view.hashCode()}")
                    // The listener captures the placement and the banner, so every state update
                    // targets the entry this load started.
                    view.adListener = object : AdListener {
                        override fun onLazyAdLoaded(view: AdView?) {
                            Timber.tag(TAG)
                                .i("onAddLoaded, ${banner.rules.position}, creativeId: ${view?.adResponseInfo?.creativeId}")
                            Timber.tag(TAG).v("onAddLoaded, $banner")
                        }

                        override fun onAdLoaded(view: AdView) {
                            Timber.tag(TAG)
                                .i("onAddLoaded, ${banner.rules.position}, creativeId: ${view.adResponseInfo?.creativeId}")
                            Timber.tag(TAG).v("onAddLoaded, $banner")
                            // The listener is detached after the first successful load, so no
                            // later callback from this view changes the entry.
                            view.adListener = null
                            resizeToFullWidthIfNeeded(view, horizontalPadding)
                            // A load without a creative id is recorded as Failure, but the view is
                            // still stored with it.
                            val result = if (view.adResponseInfo?.creativeId != null) {
                                AdState.Success
                            } else {
                                AdState.Failure
                            }
                            setBanner(placement, view, state = result)
                        }

                        override fun onAdRequestFailed(view: AdView, adResponseCode: ResultCode?) {
                            Timber.tag(TAG)
                                .w("Loading ad failed: ${adResponseCode?.message}, code: ${adResponseCode?.code}, banner: $banner")
                            view.adListener = null
                            // The failed entry carries no view, so bannerId returns null for this
                            // placement.
                            setBanner(placement, state = AdState.Failure)
                        }

                        override fun onAdClicked(view: AdView?) {}
                        override fun onAdClicked(view: AdView?, clickUrl: String?) {}
                        override fun onAdCollapsed(view: AdView?) {}
                        override fun onAdExpanded(view: AdView?) {}
                        override fun onAdLoaded(nativeAdResponse: NativeAdResponse?) {
                            Timber.tag(TAG).i("onAddLoaded with NativeAdResponse")
                        }

                        override fun onAdImpression(view: AdView) {
                            Timber.tag(TAG)
                                .i("onAdImpression, ${banner.rules.position}, creativeId: ${view.adResponseInfo?.creativeId}")
                        }
                    }
                }

        // Only loadAd runs inside the try. Building the view and attaching the listener happen
        // before it.
        try {
            banner.setRequestTimestamp()
            // Loading is published before loadAd, so a listener callback that fires during the
            // call overwrites it rather than being overwritten.
            setBanner(placement, state = AdState.Loading)
            view.loadAd()
            Timber.tag(TAG)
                .i("load triggered: ${banner.rules.position}, creativeId: ${view.adResponseInfo?.creativeId}, listener set: ${view.adListener}, view: ${view.hashCode()}")
        } catch (excep: Throwable) {
            Timber.tag(TAG).i("Appnexus - Exception while loading ad: $excep")
            // A thrown exception is reported the same way as a failed request, with the view
            // dropped.
            setBanner(placement, state = AdState.Failure)
        }
    }

    /**
     * This is true only when the creative reports a width of exactly 5.
     */
    private fun isFullWidthDisplay(adView: AdView): Boolean =
        adView.creativeWidth == 5

    // Stretches the ad's web view to the content width minus padding once a full-width creative is laid out
    private fun resizeToFullWidthIfNeeded(
        adView: AdView,
        horizontalPadding: Int = 0
    ) {
        if (!isFullWidthDisplay(adView)) return

        // The listener runs on every layout pass of the ad view, and the width check below stops
        // repeat resizing once it has been applied.
        adView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val child = adView.children.firstOrNull() ?: return@addOnLayoutChangeListener

            // For example, on a 1080 px screen without cards and with padding 16, the new width is
            // 1080 - 32 = 1048 px.
            val newWidth =
                (if (useCards) tabletCardWidth else child.context.resources.displayMetrics.widthPixels) -
                    (horizontalPadding * 2)
            // Nothing is done if the width already matches or if the width or creative height is
            // -1.
            if (child.width == newWidth || newWidth == -1 || adView.creativeHeight == -1) return@addOnLayoutChangeListener

            // After a 50 ms delay the first child is treated as the WebView. It gets the new width
            // and the creative height converted with dip, and a wide viewport.
            child.postDelayed(
                {
                    child.layoutParams = FrameLayout.LayoutParams(
                        newWidth,
                        adView.context.dip(adView.creativeHeight)
                    )

                    (child as WebView).settings.useWideViewPort = true
                    child.invalidate()
                },
                50
            )
        }
    }

    /**
     * This is the main content's maximum width converted from dp to pixels, minus 8 dip.
     */
    internal val tabletCardWidth by lazy { Dimen.mainContentMaxWidth.value.toInt().dpToPx() - App.instance.dip(8) }

    /**
     * The view uses the application context. If the banner has no sponsor image URL, it is
     * returned without an id, layout params or content.
     */
    protected fun createSponsorBanner(banner: AdBanner): ComposeView {
        val context = App.instance

        return ComposeView(context).apply sponsorBanner@ {
            val imageUrl = banner.sponsorData?.imageUrl ?: return@sponsorBanner

            id = R.id.sponsorBannerId
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            setContent {
                AsyncImage(
                    contentScale = ContentScale.Inside,
                    alignment = Alignment.Center,
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .height(64.dp)
                        .background(banner.sponsorData!!.color.toComposeColor())
                        .padding(16.dp)
                        .fillMaxWidth()
                        .clickable {
                            val url = banner.sponsorData!!.linkUrl
                            // A null or empty link makes the click do nothing.
                            if (!url.isNullOrEmpty()) {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                // FLAG_ACTIVITY_NEW_TASK is required because the context is the
                                // application, not an Activity, and Android refuses to start an
                                // activity from such a context without it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                this@sponsorBanner.context.startActivity(intent)
                            }
                        }
                )
            }
        }
    }
}
