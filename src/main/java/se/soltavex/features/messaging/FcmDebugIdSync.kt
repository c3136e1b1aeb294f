/*
 * Enqueues an FCM sync each time the collected debug ID changes.
 */
package se.soltavex.features.messaging

import timber.log.Timber

internal suspend fun onDebugIdChanged(debugId: String?) {
    Timber.tag("FCM").d("Enqueue FCM sync for new debugId: $debugId")
    FCM.enqueueFcmSyncWork()
}
