/*
 * Keeps this device's push registration with the backend in step with the stored FCM token, the
 * chosen push categories and the signed-in user. The object's init block runs on the IO process
 * scope. It waits for the Firebase installation ID, fetches a token if none is stored, and then
 * watches user state and category settings. Each change that matters calls enqueueFcmSyncWork,
 * which packs device, user and debug IDs into input data and enqueues a unique "fcm_sync" request
 * that replaces any pending one. SyncFcmWorker then reads categories from settings, registers the
 * device with the pusher and binds the user, retrying with exponential backoff on any failure.
 */
package se.soltavex.features.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging

import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent

import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.auth.SPiDManager
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.categories
import se.soltavex.sdk.api.data.pushCategories
import se.soltavex.sdk.api.pusher.BreakingPusherBody
import se.soltavex.sdk.api.pusher.FcmState
import se.soltavex.sdk.fcm.CHANNEL_ID
import se.soltavex.sdk.settings.setSettings
import se.soltavex.sdk.settings.settingsCategories
import se.soltavex.sdk.settings.settingsCategoriesFlow
import se.soltavex.sdk.settings.settingsFcmIsForcedSubscriptionHandled
import se.soltavex.sdk.settings.settingsFcmState
import se.soltavex.utils.processScope
import se.soltavex.utils.runOnIO

import timber.log.Timber

/**
 * As a Kotlin object, its init block runs once, on first access to any member, so the watchers
 * start only then.
 */
internal object FCM {
    private const val TAG = "FCM"

    init {
        Timber.tag(TAG).d("init")

        // The installation ID is awaited before anything else because enqueueFcmSyncWork
        // uses installationID as the debug ID fallback when no user ID is known.
        runOnIO(scope = processScope) {
            Timber.tag(TAG).d("init")
            // The listener resumes with null on a failed task instead of throwing, so the steps
            // after it still run.
            installationID = suspendCancellableCoroutine { cont ->
                FirebaseInstallations.getInstance().id.addOnCompleteListener {
                    val id = if (it.isSuccessful) it.result else null
                    Timber.tag(TAG).d("installationID (debugId for logged out users) set to: $id")
                    cont.resume(id)
                }
            }

            // The fetched token goes through enqueueFcmSyncWork(token), which saves it before
            // enqueueing. A failed task or a null result enqueues nothing.
            if (settingsFcmState.token == null) {
                Timber.tag(TAG).w("FCM token is null in DataStore! Let's try to fetch it from Firebase")
                val task: Task<String> = suspendCancellableCoroutine { cont ->
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { cont.resume(it) }
                }

                if (task.isSuccessful) task.result?.let { enqueueFcmSyncWork(it) }
            }

            // Each watcher runs in its own child coroutine so neither blocks the other.
            // collectLatest cancels a handler still running when a newer value arrives.
            launch {
                SPiDManager.userState.transformToDebugId().collectLatest { debugId -> onDebugIdChanged(debugId) }
            }

            launch {
                // Empty lists are skipped and each list is reduced to the set of push category
                // IDs. Because of distinctUntilChanged, reordering or edits to non-push categories
                // don't trigger a sync: {a,b} followed by {b,a} emits once.
                settingsCategoriesFlow
                    .filter { it.isNotEmpty() }
                    .map { categories -> categories.categories().pushCategories().map { it.id }.toSet() }
                    .distinctUntilChanged()
                    .collectLatest { newSubscription ->
                        val previousSubscription: Set<String>? = settingsFcmState.categories?.keys?.toSet()
                        // previousSubscription is the key set last saved in FcmState. It is null
                        // when none was saved or after a forced re-subscription cleared it, and
                        // null never equals the new set. Example: with {a,b} saved, a new {a,b,c}
                        // enqueues a sync while {a,b} does not.
                        if (newSubscription != previousSubscription) {
                            Timber.tag(TAG).d("Enqueue FCM sync for new categories: $newSubscription")
                            enqueueFcmSyncWork()
                        }
                    }
            }
        }
    }

    fun isSubscribedToTopics(): Boolean {
        return settingsFcmState.isSubscribedToTopics()
    }

    /**
     * Both steps can enqueue in one call; the REPLACE policy leaves only the last request pending.
     */
    fun assertSubscription() {
        if (settingsFcmState.requireSubscription()) {
            enqueueFcmSyncWork()
        }

        handleForceReSubscription()
    }

    private fun handleForceReSubscription() {
        val forcePushSubscription = App.instance.configuration.remoteConfig.forcePushSubscription
        if (forcePushSubscription) {
            val isHandled = settingsFcmIsForcedSubscriptionHandled
            Timber.tag(TAG).d("Forced re-subscription is enabled, status: handled - $isHandled")
            if (!isHandled) {
                Timber.tag(TAG).d("Forcing the subscription one time until success")
                // Clearing categories and userId means the stored state no longer records what was
                // registered, so the category watcher sees a null previous set.
                setSettings(settingsFcmState.copy(categories = null, userId = null))
                enqueueFcmSyncWork()

                // From this moment on,
                // we will consider that we're all good for this upcoming sync work request
                // no matter if this sync request is successful or not.
                settingsFcmIsForcedSubscriptionHandled = true
            }
        } else {
            Timber.tag(TAG).d("Forced re-subscription not set.")
            // Resetting the flag lets a later re-enable of the remote switch force one more
            // re-subscription.
            settingsFcmIsForcedSubscriptionHandled = false
        }
    }

    /**
     * Returns false when no token is stored. The !! throws when both user ID and installation ID
     * are null; runCatching turns that, and any other failure, into false.
     */
    suspend fun subscribeTo(pushSetting: Map<String, Boolean>): Boolean {
        val deviceId = settingsFcmState.token ?: return false
        return runCatching {
            val debugId = SyncFcmWorker.debugId(Omni.instance.session.spidUserId(), installationID)!!

            SyncFcmWorker.subscribeToCategories(pushSetting, deviceId, debugId)
        }.getOrDefault(false)
    }


    // region WORK MANAGER SYNC

    fun enqueueFcmSyncWork(token: String? = null) {
        // A given token replaces the stored FcmState with one built from the token alone. Without
        // a token, the stored one is used, and if none exists nothing is enqueued.
        val deviceId = if (token != null) {
            setSettings(FcmState(token))
            token
        } else {
            settingsFcmState.token ?: return
        }

        // userId is null when signed out, so INSTALLATION_ID carries the debug ID: user "u1" gives
        // "u1", while signed out with installation "i9" gives "i9".
        val userId = SPiDManager.userId()
        val inputData = Data.Builder()
            .putString(SyncFcmWorker.DEVICE_ID, deviceId)
            .putString(SyncFcmWorker.USER_ID, userId)
            .putString(SyncFcmWorker.INSTALLATION_ID, SyncFcmWorker.debugId(userId, installationID))
            .build()

        // The shared builder gets fresh input data on every call and builds a new request. REPLACE
        // under the name "fcm_sync" cancels any earlier one, so the latest IDs win.
        syncOneTimeWorkBuilder
            .setInputData(inputData)
            .build()
            .also { WorkManager.getInstance(App.instance).enqueueUniqueWork("fcm_sync", ExistingWorkPolicy.REPLACE, it) }
    }

    /**
     * Work runs only while connected; a retry waits 10 minutes at first, growing exponentially.
     */
    private val syncOneTimeWorkBuilder = OneTimeWorkRequest.Builder(SyncFcmWorker::class.java)
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.MINUTES)
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())


    class SyncFcmWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
        override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
            // Every exception, including a failing !!, maps to Result.retry(), so this worker
            // never reports failure and keeps retrying until success.
            runCatching {
                val userId = inputData.getString(USER_ID)
                // Categories are read from settings when the work runs, not from input data, so
                // the latest selection is sent. Each push category is mapped to its enabled flag,
                // and an empty list throws, which leads to a retry.
                val pushSetting = settingsCategories.takeIf { it.isNotEmpty() }
                    ?.pushCategories()
                    ?.toPushSettingMap()
                    ?: throw Exception("sync - push registration failed - there is no categories present")


                val deviceId = inputData.getString(DEVICE_ID)!!
                val installationId = inputData.getString(INSTALLATION_ID)!!

                val debugId = debugId(userId, installationId)!!

                // addDevice swallows errors and returns false, so the false is rethrown here to
                // reach the retry path.
                val isSuccess = addDevice(pushSetting, deviceId, userId, debugId)
                if (!isSuccess) throw Exception("sync - push registration failed")

                Timber.tag(TAG).d("sync - resetting subscription flag to true")
                Result.success()
            }.getOrDefault(Result.retry())
        }

        companion object {
            const val DEVICE_ID = "DEVICE_ID"
            const val USER_ID = "USER_ID"
            const val INSTALLATION_ID = "INSTALLATION_ID"

            private fun List<Category>.toPushSettingMap(): Map<String, Boolean> = associate { Pair(it.id, isCategoryEnabled(it.id)) }

            internal suspend fun subscribeToCategories(
                pushSetting: Map<String, Boolean>,
                deviceId: String,
                debugId: String
            ): Boolean {
                // Returns true only when addDevice completes without throwing.
                return runCatching { addDevice(pushSetting, deviceId, debugId) }.map { true }.getOrDefault(false)
            }

            /**
             * State is read once. Device registration is skipped if already subscribed to
             * categories, and user binding runs only for a signed-in user not yet subscribed to
             * topics. Both steps share one try, so a throw in registration also skips binding and
             * yields false.
             */
            private suspend fun addDevice(pushSetting: Map<String, Boolean>, deviceId: String, userId: String?, debugId: String): Boolean {
                return try {
                    val state = settingsFcmState
                    // add devices
                    if (!state.isSubscribedToCategories) addDevice(pushSetting, deviceId, debugId)
                    else Timber.tag(TAG).d("Already Subscribed to breaking pushes, debugId (userId): $debugId - userId: $userId")

                    if (userId != null) {
                        if (state.isSubscribedToTopics()) {
                            Timber.tag(TAG).d("Already Subscribed to topic pushes, debugId (userId): $debugId")
                        } else {
                            // bind devices to user
                            Omni.instance.pusher.bindUserIdToDevice(deviceId, userId, debugId)
                            Timber.tag(TAG).d("OK Subscribed to topics pushes, debugId (userId): $debugId")
                        }
                    }
                    true
                } catch (e: Throwable) {
                    Timber.tag(TAG).w(e, "failed to register to pushes")
                    false
                }
            }

            // region update backend
            private suspend fun addDevice(pushSetting: Map<String, Boolean>, deviceId: String, debugId: String) {
                // The full map, disabled entries included, is sent; the log counts only enabled
                // ones: {a:true, b:false} logs 1.
                Omni.instance.pusher.addDevice(deviceId, BreakingPusherBody(categories = pushSetting), debugId)
                val enabledIds = pushSetting.filterValues { it }
                Timber.tag(TAG).d("OK Subscribed to breaking, debugId: $debugId, categories count: ${enabledIds.keys.size}")
            }

            /**
             * Prefers the user ID and returns null only when both are null.
             */
            internal fun debugId(userId: String?, installationId: String?): String? = userId ?: installationId
        }
    }
    // endregion

    fun isCategoryEnabled(categoryId: String): Boolean {
        // Categories default to enabled. With no saved map, or an unknown ID, the result is true:
        // for saved {a:false}, a gives false and b gives true.
        return settingsFcmState.categories?.getOrDefault(categoryId, true) ?: true
    }

    fun isCategoryOptOutInUserMix(categoryId: String): Boolean {
        // A category counts as opted out when its user-mix weight is below 0.01, so 0.005 gives
        // true and 0.2 gives false. A missing mix or entry gives false.
        return Omni.instance.settings.userMix()?.getOrDefault(categoryId, null)?.let { it < 0.01 } ?: false
    }

    fun createNotificationChannel(context: Context) {
        Timber.tag(TAG).d("createNotificationChannel")
        // Notification channels exist only from API 26, so older versions create nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.description = context.getString(R.string.notification_channel_description)
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            notificationChannel.lightColor = Color.WHITE
            notificationChannel.setShowBadge(true)

            with(NotificationManagerCompat.from(context)) { createNotificationChannel(notificationChannel) }
        }
    }

    // endregion

    var installationID: String? = null
        /**
         * Set only by the init block. It is null until Firebase answers, and stays null if the
         * request fails. enqueueFcmSyncWork, subscribeTo and transformToDebugId read it as the
         * debug-ID fallback.
         */
        private set
}
