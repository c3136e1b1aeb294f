/*
 * Collects Xandr (AppNexus) banner settings through chained setters and turns them into a
 * configured BannerAdView. Callers set the banner data and a page, optionally add keywords and
 * sizing flags, then call build on the main thread with an Activity. build fills the view's sizes
 * and ids from the banner's appnexus data and disables background loading, auto refresh and PSAs.
 * It then adds keywords: first those the banner data derives from screen and device details, then
 * the caller's own, in insertion order.
 */
package se.soltavex.ads

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import com.appnexus.opensdk.ANClickThroughAction
import com.appnexus.opensdk.BannerAdView
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.utils.getScreenHeight
import se.soltavex.utils.getScreenWidth
import timber.log.Timber

class XandrBannerBuilder {
    private val TAG = "XandrBannerBuilder"

    /**
     * Kept in insertion order and may hold the same key more than once; each pair is added to the
     * view after the banner-derived keywords.
     */
    private val customKeywords = mutableListOf<Pair<String, String>>()

    private var bannerData: AdBanner? = null
    private var isTablet = false
    private var page: String? = null

    private var allowNativeDemand = false
    private var resizeAdToFitContainer = false
    private var expandsToFitScreenWidth = false

    /**
     * A null value is dropped without error, so callers can pass optional values without checking
     * them first.
     */
    fun addKeyword(key: String, value: String?): XandrBannerBuilder {
        value?.let {
            customKeywords.add(Pair(key, it))
        }
        return this
    }

    fun setIsTablet(isTablet: Boolean): XandrBannerBuilder {
        this.isTablet = isTablet
        return this
    }

    fun setAllowNativeDemand(allowNativeDemand: Boolean): XandrBannerBuilder {
        this.allowNativeDemand = allowNativeDemand
        return this
    }

    fun setResizeAdToFitContainer(resizeAdToFitContainer: Boolean): XandrBannerBuilder {
        this.resizeAdToFitContainer = resizeAdToFitContainer
        return this
    }

    fun setExpandsToFitScreenWidth(expandsToFitScreenWidth: Boolean): XandrBannerBuilder {
        this.expandsToFitScreenWidth = expandsToFitScreenWidth
        return this
    }

    fun setBannerData(adBanner: AdBanner): XandrBannerBuilder {
        this.bannerData = adBanner
        return this
    }

    fun setPage(page: String): XandrBannerBuilder {
        this.page = page
        return this
    }

    /**
     * Throws IllegalStateException when called off the main thread, without banner data, or
     * without a page. forceCreativeId is passed to the view unchanged and defaults to 0.
     */
    fun build(activity: Activity, forceCreativeId: Int = 0): BannerAdView {
        if (Looper.myLooper() != Looper.getMainLooper() ) {
            throw IllegalStateException("Must be the Main thread and have a looper")
        }
        val bannerData = bannerData ?: throw IllegalStateException("Banner data must be provided to build!")
        val context: Context = activity
        val banner = BannerAdView(context).apply {
            // Each view returned by decorViewChildren for the activity is registered as a friendly
            // obstruction.
            decorViewChildren(activity)
                .forEach { addFriendlyObstruction(it) }
        }
        banner.clickThroughAction = ANClickThroughAction.OPEN_DEVICE_BROWSER
        val appnexusData = bannerData.appnexusData!!
        banner.adSizes = appnexusData.sizes.toAdSizeArray()
        val inventoryCode: String = appnexusData.inventoryCode
        val memberId: String = appnexusData.memberId
        // memberId is stored as a string, so a non-numeric value makes parseInt throw
        // NumberFormatException.
        banner.setInventoryCodeAndMemberID(Integer.parseInt(memberId), inventoryCode)
        banner.isLoadsInBackground = false
        banner.autoRefreshInterval = 0
        banner.setShouldServePSAs(false)
        banner.setExpandsToFitScreenWidth(expandsToFitScreenWidth)
        banner.setResizeAdToFitContainer(resizeAdToFitContainer)
        banner.setExpandsToFitScreenWidth(expandsToFitScreenWidth)
        banner.allowNativeDemand = allowNativeDemand
        Timber.tag(TAG).d("GetKeywords for AAID: ${AAID.getId()}")
        // The missing-page check runs here, while the arguments are being built, so it fires only
        // after the view has been created and configured.
        this.bannerData?.getKeywords(
            context.getScreenWidth().toString(),
            context.getScreenHeight().toString(),
            isTablet,
            context.getOrientation(),
            page ?: throw IllegalStateException("page not set"),
            AAID.getId()
        )?.apply {
            forEach { (k, v) ->
                Timber.tag(TAG).d("Added Keyword from container: $k, value: $v")
                // Values are passed through removeSpecialCharacters, the same as the caller's own
                // keywords below.
                banner.addCustomKeywords(k, AdBanner.removeSpecialCharacters(v))
            }
        }
        for (keywordsPair in customKeywords) {
            Timber.tag(TAG).d("Added Keyword: ${keywordsPair.first}, value: ${keywordsPair.second}")
            banner.addCustomKeywords(keywordsPair.first, AdBanner.removeSpecialCharacters(keywordsPair.second))
        }

        banner.setForceCreativeId(forceCreativeId)

        return banner
    }

    /**
     * Any orientation other than landscape, including undefined, is reported as "portrait".
     */
    private fun Context.getOrientation(): String {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            "landscape"
        else
            "portrait"
    }
}
