/*
 * Loads a single feed ad that the ad server may fill either as a full-width banner or as native
 * demand, and publishes the result to the UI through two state flows. load suspends until the
 * banner's listener reports success or failure, and returns at once when a result is already held.
 * A full-width fill puts the AdView on bannerFlow, while a native fill puts an inflated layout on
 * bannerFlow and its response on nativeFlow. registerAdTracking uses whichever native response is
 * held when it is called, and clear destroys everything and resets both flows so that the next
 * load makes a new request.
 */
package se.soltavex.ads

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.children
import com.appnexus.opensdk.ANClickThroughAction
import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdEventListener
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.NativeAdSDK
import com.appnexus.opensdk.ResultCode
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.widget.NativeOrFullWidthAdWidget
import se.soltavex.features.navigation.showUrlContentExternalApp
import se.soltavex.features.newsfeed.VMNewsfeedAdPlaceholder
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.BannerDestination
import se.soltavex.sdk.api.data.BannerPosition
import se.soltavex.sdk.api.data.BannerType
import se.soltavex.sdk.config.xandrConfig
import se.soltavex.sdk.settings.getSettingsForceFWCreativeId
import se.soltavex.utils.dip
import se.soltavex.utils.dpToPx
import oblera.com.logging.info
import timber.log.Timber

/**
 * Handles Native ad and Full-width ad (part of newsfeed / feed screen).
 *
 * - Full-width ad is rendered in a standard [AdView]
 * - Native ad is first rendered to a regular view.
 */
class NativeAndFullWidthAdProvider(
    private val bannerDestination: BannerDestination?,
) {

    /**
     * Set by each load that gets past the early return. headerLabel reads its rules label, which
     * is empty before any load.
     */
    private var adBanner: AdBanner? = null
    private val TAG = NativeAndFullWidthAdProvider::class.java.name
    /**
     * Holds either the AdView of a full-width fill or the inflated native layout. A non-null value
     * here or in the native flow makes load return true without a request.
     */
    private val _bannerAdViewFlow = MutableStateFlow<View?>(null)
    private val _nativeAdResponseFlow = MutableStateFlow<NativeAdResponse?>(null)
    val bannerFlow: StateFlow<View?> = _bannerAdViewFlow.asStateFlow()
    val nativeFlow: StateFlow<NativeAdResponse?> = _nativeAdResponseFlow.asStateFlow()
    /**
     * Held weakly so the provider does not keep a discarded view alive. registerAdTracking
     * compares it with == to skip repeated registrations.
     */
    private var nativeAdView = WeakReference<View?>(null)

    /**
     * Returns null when no destination was given. Otherwise it asks Omni for a PREBID_OR_XANDR
     * banner in list position for that destination.
     */
    private fun newsfeedBanner(): AdBanner? =
        bannerDestination?.let { dest ->
            Omni.instance.ads.getBanner(
                BannerType.PREBID_OR_XANDR,
                dest,
                BannerPosition.list,
                ""
            )
        }

    fun headerLabel(): String = adBanner?.rules?.label ?: ""

    /**
     * Only one view is tracked at a time: calling again with the same view does nothing, and a
     * different view first unregisters the old one. It registers the native response held at call
     * time, so it belongs after a native load.
     */
    fun registerAdTracking(view: View) {
        if (view == nativeAdView.get()) return
        Timber.tag(TAG).i("registering NativeAd")
        nativeAdView.get()?.let { NativeAdSDK.unRegisterTracking(it) }
        nativeAdView.clear()
        nativeAdView = WeakReference(view)
        NativeAdSDK.registerTracking(
            _nativeAdResponseFlow.value,
            view,
            object : NativeAdEventListener {
                private val TAG = "NativeAdEventListener"
                override fun onAdWasClicked() {
                    Timber.tag(TAG).i("Appnexus - Ad clicked")
                }

                override fun onAdImpression() {
                }

                // Opens the clicked URL in an external app, and ignores a null URL.
                override fun onAdWasClicked(url: String?, clickThroughUrl: String?) {
                    Timber.tag(TAG).i("Appnexus - Native Ad clicked, $url")
                    url ?: return
                    showUrlContentExternalApp(Uri.parse(url))
                }

                override fun onAdWillLeaveApplication() {
                }

                override fun onAdAboutToExpire() {
                }

                override fun onAdExpired() {
                }
            },
        )
    }

    /**
     * Both section keywords get the same value, which is the configured override with special
     * characters removed, or null when no override is set. Null entries in the obstruction list
     * are dropped.
     */
    private fun createAppNexusBanner(
        context: Context,
        adBanner: AdBanner,
        friendlyObstructions: List<View?>,
    ): BannerAdView {
        val section = xandrConfig.seOmniSectionOverride?.let { AdBanner.removeSpecialCharacters(it) }
        val builder = AppnexusBannerBuilder()
            .setIsTablet(context.resources.getBoolean(R.bool.use_card_view))
            .setConstraintAdToContainer(true)
            .setAllowNativeDemand(true)
            .setBannerData(adBanner)
            .setPage("index")
            .addKeyword(
                "se-omni-section",
                section,
            )
            .addKeyword(
                "se-generic-section",
                section,
            )
        val view = builder.build(context, adBanner.getSettingsForceFWCreativeId())
        // With RETURN_URL, clicks reach the listener's onAdClicked with their URL, and the
        // listener opens that URL itself.
        view.clickThroughAction = ANClickThroughAction.RETURN_URL
        friendlyObstructions.filterNotNull().forEach {
            view.addFriendlyObstruction(it)
        }
        return view
    }

    suspend fun load(
        context: Context,
        vm: VMNewsfeedAdPlaceholder,
        friendlyObstructions: List<View?> = emptyList(),
    ): Boolean = suspendCoroutine { continuation ->
        if (_bannerAdViewFlow.value != null || _nativeAdResponseFlow.value != null) {
            continuation.resume(true)
            return@suspendCoroutine
        }

        // runBlocking blocks the calling thread during the lookup. A missing destination or banner
        // ends the load with false.
        adBanner = runBlocking { newsfeedBanner() }
        if (adBanner == null) {
            continuation.resume(false)
            return@suspendCoroutine
        }
        Timber.tag(TAG)
            .i("Appnexus - NATIVE (or full-width) ad load requested")
        val view = createAppNexusBanner(
            context,
            adBanner!!,
            friendlyObstructions,
        )
        view.adListener = object : AdListener {
            private val TAG = "AdListener"
            // The SDK can call several callbacks for one request, so every path resumes through
            // resumeOnce. A second resume of a continuation would throw.
            private var resumed = false

            private fun resumeOnce(value: Boolean) {
                if (resumed) return
                resumed = true
                continuation.resume(value)
            }

            // This is a full-width fill: the AdView is published first and then sized once it has
            // laid out.
            override fun onAdLoaded(adView: AdView) {
                runBlocking { _bannerAdViewFlow.emit(adView) }
                Timber.tag(TAG).i("Appnexus - FullWidth ad loaded")
                adView.resize()
                resumeOnce(true)
            }

            // This is a native fill. The view model's useSmallLayout picks both the layout and the
            // headline style, for example the small layout with h2. The holder is stored as a tag
            // on its own item.
            override fun onAdLoaded(nativeAdResponse: NativeAdResponse) {
                Timber.tag(TAG).i("Appnexus - Native ad loaded")
                val style = if (vm.useSmallLayout) R.style.h2 else R.style.h1
                val layout = if (vm.useSmallLayout) R.layout.item_newsfeed_native_ad_small else
                    R.layout.item_newsfeed_native_ad_large
                val view = LayoutInflater.from(context).inflate(layout, null, false)
                val holder = NativeOrFullWidthAdWidget.NativeAdHolder(view).also {
                    it.item.setTag(R.id.view_holder, it)
                }
                holder.update(
                    context,
                    nativeAdResponse,
                    vm.nativeAdDecoration,
                    style,
                    holder.item,
                )
                // Both flows are set before resuming, so a caller that gets true can read the view
                // and the response straight away.
                runBlocking {
                    _bannerAdViewFlow.emit(holder.item)
                    _nativeAdResponseFlow.emit(nativeAdResponse)
                }
                resumeOnce(true)
            }

            override fun onLazyAdLoaded(adView: AdView?) {
            }

            // Removes the listener and empties both flows, so the next load starts a new request
            // instead of returning early.
            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                Timber.tag(TAG).i("Appnexus - ${resultCode?.message}")
                view.setAdListener(null)
                runBlocking { _bannerAdViewFlow.emit(null) }
                runBlocking { _nativeAdResponseFlow.emit(null) }
                resumeOnce(false)
            }

            override fun onAdClicked(adView: AdView?) {
                Timber.tag(TAG).i("Appnexus - Ad clicked")
            }

            // The URL arrives here because of RETURN_URL, and a null URL is ignored.
            override fun onAdClicked(adView: AdView?, url: String?) {
                Timber.tag(TAG).i("Appnexus - Ad clicked, $url")
                url ?: return
                showUrlContentExternalApp(Uri.parse(url))
            }

            override fun onAdImpression(adView: AdView?) {
            }

            override fun onAdExpanded(adView: AdView?) {
            }

            override fun onAdCollapsed(adView: AdView?) {
            }
        }
        try {
            // A non-zero forced creative id from settings shows a toast as visible feedback.
            if (adBanner!!.getSettingsForceFWCreativeId() != 0) {
                Toast.makeText(
                    context,
                    "Preloading Native or Full-Width ad $bannerDestination",
                    Toast.LENGTH_SHORT,
                ).show()
            }
            adBanner?.setRequestTimestamp()
            view.loadAd()
        } catch (e: Throwable) {
            Timber.tag(TAG).i("Appnexus - Exception while loading ad: $e")
            runBlocking {
                _bannerAdViewFlow.emit(null)
                _nativeAdResponseFlow.emit(null)
            }
            continuation.resume(false)
        }
    }

    /**
     * Sizes the full-width creative's first child to a fixed width and its creative height, so it
     * keeps its aspect ratio.
     */
    private fun AdView.resize() {
        val adView = this
        adView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            private val useCards = adView.context.resources.getBoolean(R.bool.use_card_view)
            // Computed lazily as the main content max width in pixels minus 8 dp, and used only
            // for card layouts.
            private val tabletCardWidth by lazy {
                Dimen.mainContentMaxWidth.value.toInt().dpToPx() - adView.context.dip(8)
            }

            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // Until the AdView has a child, each layout change is ignored and the listener
                // stays attached.
                val view = adView.children.firstOrNull() ?: return
                // Make sure the FW ad retains aspect ratio.
                val width = if (useCards)
                    tabletCardWidth
                else
                    view.context.resources.displayMetrics.widthPixels
                // This stays -1 when the held view is not an AdView, for example after a native
                // fill or after clear, and then no size is applied.
                var creativeHeight = (_bannerAdViewFlow.value as? AdView)?.creativeHeight ?: -1
                if (width != -1 && creativeHeight != -1) {
                    // The new params are applied in a posted runnable, outside the current layout
                    // pass, and the child is treated as a WebView with wide viewport enabled.
                    view.post {
                        view.layoutParams = FrameLayout.LayoutParams(
                            width,
                            adView.context.dip(creativeHeight),
                        )
                        (view as WebView).settings.useWideViewPort = true
                        view.invalidate()
                    }
                    // The listener removes itself only after it has applied a size, so the sizing
                    // runs once per AdView.
                    adView.removeOnLayoutChangeListener(this)
                }
            }
        })
    }

    /**
     * Destroys a held full-width AdView, unregisters native tracking and destroys the native
     * response. It empties the flows last, so a later load makes a fresh request.
     */
    suspend fun clear() {
        info("Clear native or full width ad")
        (_bannerAdViewFlow.value as? AdView)?.let {
            it.activityOnDestroy()
            it.destroy()
        }
        nativeAdView.get()?.let {
            NativeAdSDK.unRegisterTracking(it)
            nativeAdView.clear()
        }
        _nativeAdResponseFlow.value?.destroy()
        _nativeAdResponseFlow.emit(null)
        _bannerAdViewFlow.emit(null)
    }
}
