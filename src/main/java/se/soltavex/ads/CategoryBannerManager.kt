/*
 * Banner manager for a category page. At construction it asks the SDK for a sponsored sticky-top
 * banner for the given category and, when one is returned, registers a sponsor banner built from
 * it.
 */
package se.soltavex.ads

import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.BannerDestination
import se.soltavex.sdk.api.data.BannerPosition
import se.soltavex.sdk.api.data.BannerType

class CategoryBannerManager(val category: String) : BannerManager() {

    init {
        addBanners()
    }

    override fun addBanners() {
        // The SPONSOR map entry is written even when the SDK returns null.
        bannerMap[AdPlacement.SPONSOR] = Omni.instance.ads.getBanner(
            BannerType.SPONSORED,
            BannerDestination.CATEGORY,
            BannerPosition.stickyTop,
            category
        )?.also {
            setBanner(AdPlacement.SPONSOR, createSponsorBanner(it))
        }
    }
}
