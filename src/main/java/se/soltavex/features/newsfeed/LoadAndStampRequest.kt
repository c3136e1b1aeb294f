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
