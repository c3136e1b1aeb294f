package se.soltavex.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import se.soltavex.App
import se.soltavex.sdk.Omni
import java.util.concurrent.TimeUnit

/**
 * Saves a bookmark in the user's settings on the backend.
 */
class AddBookmarkWorker(appContext: Context, params: WorkerParameters) :
	CoroutineWorker(appContext, params) {

	companion object {
		private const val ARTICLE_ID = "article_id"

		/**
		 * Runs once connected; failures are retried with backoff.
		 */
		fun start(articleId: String) {
			WorkManager.getInstance(App.instance).enqueue(
				OneTimeWorkRequestBuilder<AddBookmarkWorker>()
					.setInputData(workDataOf(ARTICLE_ID to articleId))
					.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
					.setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
					.build()
			)
		}
	}

	override suspend fun doWork(): Result {
		val articleId = inputData.getString(ARTICLE_ID) ?: return Result.failure()
		return withContext(Dispatchers.IO) {
			runCatching {
				Omni.instance.settings.addBookmark(articleId)
				Result.success()
			}.getOrElse {
				Result.retry()
			}
		}
	}
}
