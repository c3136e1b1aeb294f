/*
 * Adapts the Xandr SDK to IXandrManager: it launches initialization on the main dispatcher in the
 * process scope, resets the SDK on dispose, reports its version and forwards vendor user ids.
 */
package se.soltavex.ads

import com.appnexus.opensdk.ANUserId
import com.appnexus.opensdk.SDKSettings
import com.appnexus.opensdk.XandrAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.Pair
import se.soltavex.App
import se.soltavex.sdk.config.xandrConfig
import se.soltavex.sdk.interfaces.IXandrManager
import se.soltavex.utils.processScope
import timber.log.Timber

object XandrManager: IXandrManager {

    override fun initXandr() {
        Timber.d("Xandr init")
        processScope.launch(Dispatchers.Main) {
            // Runs after init completes: it sets up the advertising id, turns Open Measurement on
            // and keeps location off.
            XandrAd.init(xandrConfig.memberId, App.instance, true, true) {
                AAID.initAdvertisingId()
                SDKSettings.setOMEnabled(true)
                SDKSettings.setLocationEnabled(false)
            }
        }
    }

    override fun disposeXandr() {
        Timber.d("Xandr dispose")
        XandrAd.reset()
        Timber.d("Xandr reset")
    }

    override fun getSDKVersion(): String {
        return SDKSettings.getSDKVersion()
    }

    override fun setVendorIdentifiers(identifiers: List<Pair<String, String?>>) {
        SDKSettings.setUserIds(
            identifiers.map {
                // Each pair becomes one ANUserId, with the first value as the source and the
                // possibly null second value as the id.
                ANUserId(
                    it.first,
                    it.second,
                )
            }
        )
    }

}
