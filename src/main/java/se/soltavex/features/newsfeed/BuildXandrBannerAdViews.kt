/*
 * Builds one BannerAdView per queued banner through that banner's ad provider, keeping the input
 * order and count.
 */
package se.soltavex.features.newsfeed

import android.app.Activity

import com.appnexus.opensdk.BannerAdView

internal suspend fun buildXandrBannerAdViews(
    vmBannersToLoadByXandr: List<VMBannerAd>,
    activity: Activity
): List<BannerAdView> {
    return vmBannersToLoadByXandr.map { vmAd ->
        vmAd.adProvider.buildXandrBannerAdView(activity)
    }
}
