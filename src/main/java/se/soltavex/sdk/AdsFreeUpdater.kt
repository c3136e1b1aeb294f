/*
 * Turns a show-ads value into an ad unit manager switch that also requires the Prebid and Xandr
 * grant, which is read again at each call.
 */
package se.soltavex.sdk

/**
 * Starts the ad unit manager while ads are shown and Xandr is granted, and stops it otherwise.
 */
internal class AdsFreeUpdater(private val omni: Omni) : suspend (Boolean) -> Unit {
    override suspend fun invoke(showAds: Boolean) {
        AdUnitManagerSwitch(omni)(showAds && omni.tcf.isPrebidAndXandrEnabled())
    }
}
