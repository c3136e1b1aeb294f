/*
 * Fetches the sales poster in the background through WorkManager. start enqueues one request that
 * needs a network connection, under a fixed unique name. doWork calls the SDK's getSalesPoster on
 * the IO dispatcher and asks WorkManager to retry if the call throws.
 */
package se.soltavex.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import se.soltavex.App
import se.soltavex.sdk.Omni
import java.util.concurrent.TimeUnit

class SalesPosterWorker(appContext: Context, params: WorkerParameters) :
	CoroutineWorker(appContext, params) {

	companion object {

		fun start() {
			WorkManager.getInstance(App.instance).enqueueUniqueWork(
				"salesposter_sync",
				ExistingWorkPolicy.KEEP,
				OneTimeWorkRequestBuilder<SalesPosterWorker>().setBackoffCriteria(
					BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES
				).setConstraints(
					Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
				).build()
			)
		}

	}

	override suspend fun doWork(): Result {
		return withContext(Dispatchers.IO) {
			// Any failure while fetching is retried with backoff
			runCatching {
				Omni.instance.content.getSalesPoster()
				Result.success()
			}.getOrElse {
				Result.retry()
			}
		}
	}
}
