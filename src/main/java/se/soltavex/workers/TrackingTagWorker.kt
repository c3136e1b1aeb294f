/*
 * A worker that sends one GET request to each tracking URL in its input and then always reports
 * success. Requests run one after another on the IO dispatcher through a single shared
 * OkHttpClient.
 */
package se.soltavex.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * Calls each tracking pixel URL given in the input "urls" once. A failing URL is logged and
 * skipped, so the others are still counted and none is counted twice.
 */
class TrackingTagWorker(appContext: Context, params: WorkerParameters) :
	CoroutineWorker(appContext, params) {

	private val TAG = "TrackingTagWorker"

	override suspend fun doWork(): Result {
		// Missing input succeeds at once, since there is nothing to send.
		val urls = inputData.getStringArray("urls") ?: return Result.success()
		withContext(Dispatchers.IO) {
			urls.forEach { url ->
				runCatching {
					// use closes the response, so its connection can be reused; only the status
					// code is logged.
					client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
						Timber.tag(TAG).d("Tracking tag $url: ${response.code}")
					}
				}.onFailure { Timber.tag(TAG).w(it, "Tracking tag $url failed") }
			}
		}
		// Success even when every URL failed, so WorkManager never reruns the work and no URL is
		// requested twice.
		return Result.success()
	}

	private companion object {
		/**
		 * Created on first use and shared by all runs, so connections and threads are reused.
		 */
		val client by lazy { OkHttpClient() }
	}
}
