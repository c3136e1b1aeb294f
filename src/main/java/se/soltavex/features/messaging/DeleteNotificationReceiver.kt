/*
 * Cancels the notification named by the intent's data URI on an IO coroutine, keeping the
 * broadcast open until that work ends.
 */
package se.soltavex.features.messaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class DeleteNotificationReceiver : BroadcastReceiver() {
    val TAG = "DeleteNotificationReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        // goAsync lets the work outlive onReceive; the finally block below always calls finish,
        // even when cancellation throws.
        val pendingResult = goAsync()

        CoroutineScope(Dispatchers.IO).launch {
            Timber.tag(TAG).d("Delete Notification Received")
            try {
                UpdateNotificationGroups.cancelNotification(intent.data)
            } catch (e: Throwable) {
                Timber.tag(TAG).e(e, "DeleteNotificationReceiver failed")
            } finally {
                pendingResult.finish()
            }
        }
    }
}
