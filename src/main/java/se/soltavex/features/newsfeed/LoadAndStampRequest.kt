package se.soltavex.features.newsfeed

import com.appnexus.opensdk.ANMultiAdRequest

internal suspend fun loadAndStampRequest(
    request: ANMultiAdRequest,
    vmBanners: List<VMBannerAd>
) {
    // Failures while loading are swallowed
    runCatching {
        request.load()
        // Stamps are set only if load returns without throwing; a throw skips every stamp.
        vmBanners.forEach { it.banner.setRequestTimestamp() }
    }
}

/**
 * Loads the request, stamping the banners whose ad unit is built into it, and tells for each of
 * [units] whether it went out with this request.
 */
internal suspend fun ANMultiAdRequest.sendRequest(units: List<VMBannerAd>): List<Boolean> {
    val sent = units.map { it.adUnitIsBuilt() }
    loadAndStampRequest(this, units.filterIndexed { index, _ -> sent[index] })
    return sent
}
