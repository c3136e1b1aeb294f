/*
 * Sends Brand Studio tracking-pixel URLs to a background worker, but only while TCF consent allows
 * it. Creating the object starts a process-lifetime coroutine that copies each change in consent
 * into the enabled flag. track reads that flag, packs the URLs into worker input and enqueues a
 * one-time TrackingTagWorker that waits for a network connection.
 */
package se.soltavex.stats

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import se.soltavex.sdk.Omni
import se.soltavex.sdk.interfaces.IBrandStudioTrackingPixelManager
import se.soltavex.workers.TrackingTagWorker
import timber.log.Timber

object BrandStudioTrackingPixelManager : IBrandStudioTrackingPixelManager {

    private const val TAG = "se.soltavex.stats.TrackingPixel"

    /**
     * Starts as true, so calls made before the consent flow first emits are still enqueued.
     */
    override var brandStudioTrackingPixelEnabled: Boolean = true

    init {
        // Keeps isEnabled in sync with the TCF consent for the Brand Studio pixel
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // distinctUntilChanged drops repeated grant values, so the flag and the log change
            // only when the grant flips.
            Omni.instance.tcf.consents
                .map { it.isBrandStudioPixelGranted }
                .distinctUntilChanged()
                .collectLatest {
                    brandStudioTrackingPixelEnabled = it
                    Timber.tag(TAG).i("TCF - Tracking Pixel enabled: $brandStudioTrackingPixelEnabled - applied")
                }
        }
    }

    fun track(urls: List<String>?) {
        // A null list returns early; an empty list still enqueues work.
        if(urls == null) return

        if(!this.brandStudioTrackingPixelEnabled) return

        val data = Data.Builder()
            .putStringArray("urls", urls.toTypedArray())
            .build()

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val work = OneTimeWorkRequest.Builder(TrackingTagWorker::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .build()

        // Each call enqueues a separate request; identical URL lists are not merged.
        WorkManager.getInstance().enqueue(work)
    }
}
