/*
 * WorkManager base for one-shot bookmark calls. enqueue stores the article id in the input data;
 * doWork reads it back and passes it to the subclass's send on the IO dispatcher. Any exception
 * from send asks WorkManager to retry.
 */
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
import java.util.concurrent.TimeUnit

/**
 * The shared body of the bookmark workers: one article id in, one backend call, retried on failure.
 */
abstract class BookmarkWorker(appContext: Context, params: WorkerParameters) :
	CoroutineWorker(appContext, params) {

	protected abstract suspend fun send(articleId: String)

	override suspend fun doWork(): Result {
		// Without an article id the request can never succeed, so it fails at once instead of
		// retrying.
		val articleId = inputData.getString(ARTICLE_ID) ?: return Result.failure()
		return withContext(Dispatchers.IO) {
			// Any throwable from send leads to retry, never to failure.
			runCatching {
				send(articleId)
				Result.success()
			}.getOrElse {
				Result.retry()
			}
		}
	}

	companion object {
		/**
		 * The input data key that enqueue writes and doWork reads.
		 */
		const val ARTICLE_ID = "article_id"

		/**
		 * Runs once connected; failures are retried with backoff.
		 */
		inline fun <reified W : BookmarkWorker> enqueue(articleId: String) {
			// Each call enqueues a separate request through the application instance. Exponential
			// backoff starts at one minute and doubles for each retry: 1, 2, 4 minutes, and so on.
			WorkManager.getInstance(App.instance).enqueue(
				OneTimeWorkRequestBuilder<W>()
					.setInputData(workDataOf(ARTICLE_ID to articleId))
					.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
					.setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
					.build()
			)
		}
	}
}
