/*
 * Maps user-state updates to debug IDs for the FCM watcher. A resumed state instead runs a
 * subscription check.
 */
package se.soltavex.features.messaging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

import se.soltavex.features.auth.SPiDManager

import timber.log.Timber

internal fun Flow<SPiDManager.UserState>.transformToDebugId(): Flow<String?> {
    return transform {
        Timber.tag("FCM").i("new userState: $it")

        // Resumed states and states without a user ID emit nothing.
        if (it.isResumed) FCM.assertSubscription()
        else {
            val userId = it.userId()
            if (userId != null) {
                val debugId = FCM.SyncFcmWorker.debugId(userId, FCM.installationID)
                emit(debugId)
            }
        }
    }
}
