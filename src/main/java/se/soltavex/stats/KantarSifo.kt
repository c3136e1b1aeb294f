/*
 * Starts and stops the Kantar Sifo TSMobileAnalytics framework based on app configuration and TCF
 * consent. The object's init block watches consent for the life of the process and destroys the
 * framework when consent turns false. `init` creates the framework on an activity's lifecycle
 * scope, so it must run again after consent returns. `track` sends tags only through an instance
 * that already exists.
 */
package se.soltavex.stats

import android.app.Activity
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import oblera.com.logging.error

import se.kantarsifo.mobileanalytics.framework.TSMobileAnalytics
import se.soltavex.App
import se.soltavex.sdk.Omni
import se.soltavex.sdk.interfaces.IKantarSifoManager
import se.soltavex.utils.getLifecycleCoroutineScope

import timber.log.Timber

object KantarSifoManager : IKantarSifoManager {
    private const val TAG = "se.soltavex.stats.KantarSifo"

    @PublishedApi
    internal val tsMobileAnalytics by lazy {
        TSMobileAnalytics
                .Builder()
                .setPanelistTrackingOnly(true)
                .setCpId(App.configuration.kantarSifoConfig?.cpId)
                .setApplicationName(App.configuration.kantarSifoConfig?.appName)
                .build()
    }

    fun init(activity: Activity) {
        Timber.tag(TAG).i("init, caller: $activity")
        @Suppress("SENSELESS_COMPARISON")
        if (App.configuration.kantarSifoConfig != null) {
            try {
                // Reads the current consent snapshot, so consent granted later needs another
                // `init` call.
                if (!Omni.instance.tcf.consents.value.isKantarSifoGranted) return
                // Keeps a live instance from being created twice.
                if (TSMobileAnalytics.getInstance() != null) return
                if (activity !is ComponentActivity) return

                Timber.tag(TAG).i("creating TSMobileAnalytics framework")
                // If no lifecycle scope is available, nothing is launched and the framework stays
                // absent.
                activity.getLifecycleCoroutineScope()?.launch(Dispatchers.Main) {
                    // A null result is only logged and is not retried.
                    if (TSMobileAnalytics.createInstance(activity, tsMobileAnalytics) == null) {
                        Log.w(TAG, "Failed to init Kantar-Sifo!")
                    }
                }
            } catch (t: Throwable) {
                // Swallows every failure, so callers never see an exception from `init`.
                Timber.tag(TAG).e("Failed to init Kantar-Sifo!")
            }
        }
    }

    override fun disposeKantarSifo() {
        TSMobileAnalytics.destroyFramework()
    }

    fun track(eventName: String) {
        Timber.tag(TAG).i("sending tag: $eventName")
        @Suppress("SENSELESS_COMPARISON")
        if (App.configuration.kantarSifoConfig != null) {
            try {
                // The safe call makes tracking a silent no-op before `init` succeeds or after
                // teardown.
                TSMobileAnalytics.getInstance()?.sendTag(eventName)
            } catch (t: Throwable) {
                this.error("Failed to track event $eventName Kantar-Sifo!")
            }
        }
    }


    init {
        // Tear down the framework whenever the Kantar Sifo consent is withdrawn.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            Omni.instance.tcf.consents
                    .map { it.isKantarSifoGranted }
                    .distinctUntilChanged()
                    .collectLatest { enabled ->
                        Timber.tag(TAG).i("TCF - Kantar Sifo enabled: $enabled - applied")
                        if (!enabled) TSMobileAnalytics.destroyFramework()
                    }
        }
    }
}
