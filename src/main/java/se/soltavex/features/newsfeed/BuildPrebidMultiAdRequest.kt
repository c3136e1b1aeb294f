package se.soltavex.features.newsfeed

import android.app.Activity

import com.appnexus.opensdk.ANMultiAdRequest
import com.appnexus.opensdk.mar.MultiAdRequestListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import se.soltavex.App
import se.soltavex.sdk.api.data.BannerType
import se.soltavex.sdk.config.xandrConfig
import se.soltavex.utils.getLifecycleCoroutineScope

/**
 * Builds an [ANMultiAdRequest] from the Xandr banners in [items] whose member id matches the
 * configured one and that are neither built nor prebid-loaded yet.
 * Returns null if there is nothing to request.
 */
suspend fun CoroutineScope.buildPrebidMultiAdRequest(
    items: List<VMItem>,
    listener: MultiAdRequestListener?,
    activity: Activity,
): ANMultiAdRequest? {
    val eligible = items
        .filterIsInstance<VMBannerAd>()
        .filter {
            it.banner.type == BannerType.PREBID_OR_XANDR &&
                    it.banner.appnexusData?.memberId?.toInt() == xandrConfig.memberId &&
                    !it.adUnitIsBuilt() &&
                    !it.isPrebidLoaded
        }

    // Returning here means no prebid fetch starts when no banner qualifies.
    if (eligible.isEmpty()) {
        return null
    }

    // Fetch prebid for each unit concurrently; only units with a false result go into the request.
    val prebidResults = eligible.map { async { loadPrebidResult(it, activity) } }.awaitAll()
    val needsRequest = eligible.zip(prebidResults).filter { !it.second }.map { it.first }

    // Caps the request at xandrConfig.maxUnitsInMultiAdRequests units; with a cap of 3 and five
    // candidates, only the first three in list order are sent.
    val eligibleMax = needsRequest.take(xandrConfig.maxUnitsInMultiAdRequests)
    // Every unit may have got a true prebid result, leaving nothing to request.
    if (eligibleMax.isEmpty()) {
        return null
    }

    // The banner views are created on the main thread.
    val xandBannerAdViews = withContext(Dispatchers.Main) {
        buildXandrBannerAdViews(eligibleMax, activity)
    }

    val request = ANMultiAdRequest(
        /* context = */ App.instance,
        /* memberId = */ xandrConfig.memberId,
        /* listener = */ listener,
        false,
        /* ...ads = */ *xandBannerAdViews.toTypedArray(),
    )

    // Send the request and retry loading the units that were not sent.
    getLifecycleCoroutineScope(activity)?.launch {
        val sent = request.sendRequest(eligible)
        eligible.zip(sent).forEach { (vm, wasSent) ->
            if (!wasSent) {
                vm.tryToLoad()
            }
        }
    }

    return request
}
