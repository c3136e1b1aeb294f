/*
 * Banner manager for a topic page. At construction it asks the SDK for a sponsored sticky-top
 * banner for this topic and, when one is returned, registers a sponsor banner built from it.
 */
package se.soltavex.ads

import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.BannerDestination
import se.soltavex.sdk.api.data.BannerPosition
import se.soltavex.sdk.api.data.BannerType

class TopicBannerManager(val topicId: String) : BannerManager() {

    init {
        addBanners()
    }

    override fun addBanners() {
        // The single topic id is passed as a one-element topics array; a null result is still
        // stored under SPONSOR.
        bannerMap[AdPlacement.SPONSOR] = Omni.instance.ads.getBanner(
            BannerType.SPONSORED,
            BannerDestination.TOPIC,
            BannerPosition.stickyTop,
            topics = arrayOf(topicId)
        )?.also {
            setBanner(AdPlacement.SPONSOR, createSponsorBanner(it))
        }
    }
}
