/*
 * Looks up the device advertising ID in the background on the process lifecycle scope, keeps it in
 * an atomic cache and hands it out only under full consent. Until a lookup succeeds, getId returns
 * null.
 */
package se.soltavex.ads

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.sdk.Omni
import timber.log.Timber

object AAID {
    private const val TAG = "AAID"
    private const val ZERO = "00000000-0000-0000-0000-000000000000"

    /**
     * Stays null until a lookup succeeds.
     */
    private val advertisingIdCache = AtomicReference<String?>(null)

    fun initAdvertisingId() {
        if(advertisingIdCache.get() != null) {
            return
        }

        App.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val context = App.instance as Context
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // Limited ad tracking is cached as the all-zero ID
                val id = if (info.isLimitAdTrackingEnabled()) {
                    ZERO
                } else {
                    info.id ?: ""
                }

                // compareAndSet keeps only the first result when overlapping lookups finish, so
                // the cache never changes once set.
                advertisingIdCache.compareAndSet(null, id)

                Timber.tag(TAG).d("AAID successful, ID is cached.")
            } catch (e: Throwable) {
                // The cache stays null on failure, so the next initAdvertisingId call tries again.
                Timber.tag(TAG).e("Failed to get AAID")
            }
        }
    }

    // The cached ID is only handed out when full consent is given
    fun getId(): String? =
        if(Omni.instance.tcf.consents.value.consentedAll == true) {
            advertisingIdCache.get()
        } else {
            null
        }
}
