/*
 * Collects banner options and keywords through chainable setters and turns them into a configured
 * BannerAdView in build. Sizes and inventory come from the banner's appnexusData. Keywords are
 * applied in two passes, each value cleaned by removeSpecialCharacters: first those the banner
 * data derives from screen size, tablet flag, orientation, page and the AAID value, then those
 * added through addKeyword. Builder state survives build, so one builder can make several views
 * with the same settings.
 */
package se.soltavex.ads

import android.content.Context
import android.content.res.Configuration
import com.appnexus.opensdk.ANClickThroughAction
import com.appnexus.opensdk.BannerAdView
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.utils.getScreenHeight
import se.soltavex.utils.getScreenWidth
import timber.log.Timber

class AppnexusBannerBuilder {
    private val TAG = AppnexusBannerBuilder::class.java.name
    private var isTablet = false
    private var allowNativeDemand = false
    private var resizeAdToFitContainer = false
    private var constraintAdToContainer = false
    private var expandsToFitScreenWidth = false
    private var page: String? = null
    private var bannerData: AdBanner? = null
    /**
     * Kept in insertion order with no deduplication, so adding the same key twice sends both
     * pairs.
     */
    private val customKeywords = mutableListOf<Pair<String, String>>()

    fun addKeyword(key: String, value: String?): AppnexusBannerBuilder {
        // A null value is dropped without error: addKeyword("a", null) leaves the list unchanged
        // and still returns the builder for chaining.
        value?.let {
            customKeywords.add(Pair(key, it))
        }
        return this
    }

    fun setIsTablet(isTablet: Boolean): AppnexusBannerBuilder = apply {
        this.isTablet = isTablet
    }

    fun setAllowNativeDemand(allowNativeDemand: Boolean): AppnexusBannerBuilder = apply {
        this.allowNativeDemand = allowNativeDemand
    }

    fun setResizeAdToFitContainer(resizeAdToFitContainer: Boolean): AppnexusBannerBuilder = apply {
        this.resizeAdToFitContainer = resizeAdToFitContainer
    }

    fun setConstraintAdToContainer(constraintAdToContainer: Boolean): AppnexusBannerBuilder = apply {
        this.constraintAdToContainer = constraintAdToContainer
    }

    fun setExpandsToFitScreenWidth(expandsToFitScreenWidth: Boolean): AppnexusBannerBuilder = apply {
        this.expandsToFitScreenWidth = expandsToFitScreenWidth
    }

    fun setBannerData(adBanner: AdBanner): AppnexusBannerBuilder = apply {
        this.bannerData = adBanner
    }

    fun setPage(page: String): AppnexusBannerBuilder = apply {
        this.page = page
    }

    /**
     * Throws IllegalStateException when setBannerData was never called, and the banner data's
     * appnexusData must be non-null or the non-null assertion below throws.
     */
    fun build(context: Context, forceCreativeId: Int = 0): BannerAdView {
        val bannerData = this.bannerData
            ?: throw IllegalStateException("Banner data must be provided to build!")
        return BannerAdView(context).apply {
            setClickThroughAction(ANClickThroughAction.OPEN_DEVICE_BROWSER)

            bannerData.appnexusData!!.apply {
                setAdSizes(sizes.toAdSizeArray())
                setInventoryCodeAndMemberID(memberId.toInt(), inventoryCode)
            }

            setLoadsInBackground(false)
            setAutoRefreshInterval(0)
            setShouldServePSAs(false)
            setResizeAdToFitContainer(this@AppnexusBannerBuilder.resizeAdToFitContainer)
            setExpandsToFitScreenWidth(this@AppnexusBannerBuilder.expandsToFitScreenWidth)
            setAllowNativeDemand(this@AppnexusBannerBuilder.allowNativeDemand)

            // Only when this option is enabled is the one-shot layout listener from
            // constraintAdToContainer attached, resizing the inner view to the banner's size.
            if (this@AppnexusBannerBuilder.constraintAdToContainer) {
                constraintAdToContainer()
            }

            // Banner data was checked above, so these arguments are always evaluated, and a
            // missing page throws IllegalStateException here before any keyword is added.
            this@AppnexusBannerBuilder.bannerData?.getKeywords(
                context.getScreenWidth().toString(),
                context.getScreenHeight().toString(),
                this@AppnexusBannerBuilder.isTablet,
                getOrientation(context),
                this@AppnexusBannerBuilder.page ?: throw IllegalStateException("page not set"),
                AAID.getId(),
            )?.forEach {
                Timber.tag(TAG).d("Added Keyword from container: ${it.first}, value: ${it.second}")
                addCustomKeywords(it.first, AdBanner.removeSpecialCharacters(it.second))
            }

            this@AppnexusBannerBuilder.customKeywords.forEach {
                Timber.tag(TAG).d("Added Keyword: ${it.first}, value: ${it.second}")
                addCustomKeywords(it.first, AdBanner.removeSpecialCharacters(it.second))
            }

            setForceCreativeId(forceCreativeId)
        }
    }

    /**
     * Any orientation other than landscape, including undefined or square, maps to "portrait".
     */
    private fun getOrientation(context: Context): String {
        val orientation = context.resources.configuration.orientation
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            "landscape"
        } else {
            "portrait"
        }
    }
}
