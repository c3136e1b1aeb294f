/*
 * Delegates Prebid banner loading to the banner's provider, returning its Boolean unchanged.
 */
package se.soltavex.features.newsfeed

import android.app.Activity

internal suspend fun loadPrebidResult(
    banner: VMBannerAd,
    activity: Activity
): Boolean {
    return banner.adProvider.loadPrebidBanner(activity)
}
