/*
 * Starts and stops the two ad SDKs, Prebid and Xandr, each in its own coroutine on processScope,
 * and keeps Prebid's geo targeting in step with the Glimr tags setting. init checks
 * settingsPrebidEnabled before touching Prebid. After a successful Prebid start, it replaces any
 * earlier glimrTagCollection job with one that rewrites the se-generic-geo ext data on each new
 * tag set. The two launches are not ordered against each other. dispose resets Xandr, blanks the
 * Prebid account and cancels that shared job, so init can run again later.
 */
package se.soltavex.ads

import com.appnexus.opensdk.ANUserId
import com.appnexus.opensdk.SDKSettings
import com.appnexus.opensdk.XandrAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.api.data.InitializationStatus
import se.soltavex.App
import se.soltavex.sdk.config.xandrConfig
import se.soltavex.sdk.interfaces.IAdUnitManager
import se.soltavex.sdk.settings.settingsGlimrTagsFlow
import se.soltavex.sdk.settings.settingsPrebidEnabled
import se.soltavex.utils.processScope
import timber.log.Timber

object AdUnitManager: IAdUnitManager {

    const val TAG = "AdUnitManager"

    override fun init() {
        processScope.launch {
            if (!settingsPrebidEnabled) {
                Timber.tag(TAG).i("Prebid disabled via debug settings")
                // A blank account id together with cancelling the tag job leaves Prebid without an
                // account and stops geo updates left over from an earlier init.
                PrebidMobile.setPrebidServerAccountId("")
                glimrTagCollection?.cancel()
                return@launch
            }

            PrebidMobile.setPrebidServerAccountId(prebidAccountId)
            PrebidMobile.initializeSdk(App.instance, prebidServer) { status ->
                Timber.tag(TAG).i("Prebid SDK Initialized with server: $prebidServer and accountId: $prebidAccountId, status: $status")

                // Targeting and tag collection are set up only on SUCCEEDED; any other status
                // leaves an earlier job, if one exists, running.
                if (status == InitializationStatus.SUCCEEDED) {
                    TargetingParams.setSubjectToGDPR(true)
                    // Cancelling first keeps a single collector alive when init runs more than
                    // once.
                    glimrTagCollection?.cancel()
                    glimrTagCollection = processScope.launch {
                        try {
                            // distinctUntilChanged skips repeats of the same tag set, and
                            // collectLatest drops an unfinished update when a newer value arrives.
                            settingsGlimrTagsFlow
                                .distinctUntilChanged()
                                .collectLatest { keywords ->
                                    val ks = keywords.keywords?.values?.flatten() ?: emptyList()
                                    // All keyword lists are merged into one, e.g. {a=[x, y],
                                    // b=[z]} gives [x, y, z]; a null map gives an empty list,
                                    // which clears the geo data.
                                    if (ks.isEmpty()) {
                                        TargetingParams.removeExtData("se-generic-geo")
                                        Timber.tag(TAG).i("Prebid removeExData - no glimr tags")
                                    } else {
                                        // addExtData adds to the key, so the old values are
                                        // cleared before the new set is written.
                                        TargetingParams.removeExtData("se-generic-geo")
                                        ks.forEach { keyword ->
                                            TargetingParams.addExtData("se-generic-geo", keyword)
                                            Timber.tag(TAG).i("Prebid addExData: $keyword")
                                        }
                                    }
                                }
                    } catch (e: Throwable) {
                            // Cancelling the job also lands here, because collectLatest then
                            // throws CancellationException, so dispose and a repeated init clear
                            // the geo data too.
                            TargetingParams.removeExtData("se-generic-geo")
                            Timber.tag(TAG).i("Prebid removeExData - exception: $e")
                        }
                    }
                }
            }
        }

        Timber.tag(TAG).d("Xandr init")

        processScope.launch {
            try {
                XandrAd.init(xandrConfig.memberId, App.instance, true, true) {
                    Timber.tag(TAG).i("Xandr initialized finished: $it")

                    // OM is enabled and location turned off only when Xandr reports success.
                    if (it) {
                        SDKSettings.setOMEnabled(true)
                        SDKSettings.setLocationEnabled(false)
                    }
                }
            } catch (e: Throwable) {
                Timber.tag(TAG).w("Xandr failed to be initialized: $e")
            }
        }
    }

    override fun dispose() {
        Timber.tag(TAG).d("Xandr dispose")
        XandrAd.reset()
        Timber.d("Xandr reset")

        PrebidMobile.setPrebidServerAccountId("")
        glimrTagCollection?.cancel()
    }

    /**
     * Each pair maps in order to ANUserId(first, second), and the resulting list goes to Xandr's
     * SDKSettings.
     */
    override fun setVendorIdentifiers(identifiers: List<Pair<String, String>>) {
        SDKSettings.setUserIds(
            identifiers.map { ANUserId(it.first, it.second) }
        )
    }

    override fun getSDKVersion(): String = SDKSettings.getSDKVersion()

    // The Prebid account is the Xandr publisher, bidding on Xandr's Prebid Server.
    private val prebidAccountId = xandrConfig.publisherId
    private const val prebidServer = "https://ib.adnxs.com/openrtb2/prebid"

    /**
     * Shared by init and dispose; holds the running tag collector, and is null until the first
     * successful Prebid start.
     */
    var glimrTagCollection: Job? = null
    var takeoverAdProvider: BannerProvider? = null

}
