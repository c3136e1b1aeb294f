package se.soltavex.features.newsfeed

import org.prebid.mobile.api.rendering.BannerView

import se.soltavex.AppLifecycleObserver
import se.soltavex.ads.BannerProvider
import se.soltavex.compose.widget.BannerWidget
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.BannerDestination

data class VMBannerAd(
    override var newsfeedType: NewsfeedType?,
    val bannerDestination: BannerDestination = newsfeedType.toBannerDestination(),
    val banner: AdBanner, // The model containing information regarding the ad.
    val adProvider: BannerProvider = BannerProvider(banner, bannerDestination)
) : VMItem() {

    var translationAnimation: ((Float) -> Unit)? = null

    override val fillParentMaxSize = true

    override val widget: Widget = BannerWidget

    fun adUnitIsBuilt() = adProvider.adUnit != null

    /**
     * Whether the provider currently holds a loaded prebid banner view.
     */
    val isPrebidLoaded get() = (adProvider.loadedBannerView.value as? BannerView) != null

    /**
     * Loads this banner on its own, outside a multi-ad request, while an activity is shown.
     */
    suspend fun tryToLoad() {
        AppLifecycleObserver.currentActivity()?.let { adProvider.load(it) }
    }
}
