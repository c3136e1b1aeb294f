/*
 * Syncs settings in the background through WorkManager. start enqueues a request under the unique
 * name "sync" that needs a network connection. doWork runs on the IO dispatcher. When no session
 * is logged in, it clears the local settings and reports success. Otherwise it calls sync and asks
 * for a retry if that throws.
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
import oblera.com.logging.debug
import se.soltavex.App
import se.soltavex.sdk.Omni
import java.util.concurrent.TimeUnit

class SyncSettingsWorker(context: Context, params: WorkerParameters) :
	CoroutineWorker(context, params) {

	companion object {

		fun start() {
			val request = OneTimeWorkRequestBuilder<SyncSettingsWorker>().setBackoffCriteria(
				BackoffPolicy.LINEAR,
				2,
				TimeUnit.SECONDS
			).setConstraints(
				Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
			).build()
			WorkManager.getInstance(App.instance)
				.enqueueUniqueWork("sync", ExistingWorkPolicy.REPLACE, request)
		}
	}

	override suspend fun doWork(): Result {
		return withContext(Dispatchers.IO) {
			debug("Start work - sync bookmarks")
			// Logged out: drop local settings, nothing to sync
			if (!Omni.instance.session.isLoggedIn()) {
				Omni.instance.settings.clear()
				return@withContext Result.success()
			}
			runCatching {
				Omni.instance.settings.sync()
				Result.success()
			}.getOrElse {
				Result.retry()
			}
		}
	}
}
