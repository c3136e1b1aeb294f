/*
 * A WorkManager coroutine worker that stores the session's background-enter date through the Omni
 * SDK settings and logs the outcome.
 */
package se.soltavex.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import se.soltavex.sdk.Omni
import timber.log.Timber

internal class UpdateBackgroundEnterDateWorker(
    context: Context,
    params: WorkerParameters
): CoroutineWorker(context, params) {
    /**
     * Any thrown Exception becomes Result.failure(), which WorkManager does not retry.
     */
    override suspend fun doWork() = try {
        Omni.instance.settings.updateSessionBackgroundEnterDate()

        Timber.tag(TAG).d("UpdateBackgroundEnterDateWorker SUCCESS")
        Result.success()

    } catch (e: Exception) {
        Timber.tag(TAG).d("UpdateBackgroundEnterDateWorker FAILED: ${e.stackTraceToString()}")
        Result.failure()
    }

    companion object {
        /**
         * Timber log tag.
         */
        const val TAG = "BgEnterDateWorker"
    }
}
