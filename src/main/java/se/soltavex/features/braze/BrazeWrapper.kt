/*
 * Gates the Braze SDK on two conditions, a cached user id and TCF consent for Braze, and routes
 * Braze pushes and in-app messages. The singleton's initializer disables the SDK first, then
 * launches two collectors in the process lifecycle scope that call enableSdk or disableSdk as the
 * login state or consent changes, and then configures Braze. Incoming pushes are dropped without
 * consent and otherwise filtered by BrazeTargetValidator. IAMObserver attaches the in-app message
 * manager to an activity between its resume and pause.
 */
package se.soltavex.features.braze

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.push.BrazeFirebaseMessagingService
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import oblera.com.logging.debug
import oblera.com.logging.info
import se.soltavex.App
import se.soltavex.R
import se.soltavex.configuration.Configuration
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.repository.DataStoreRepository
import se.soltavex.sdk.Session
import se.soltavex.sdk.TCF
import timber.log.Timber

/**
 * The initializer runs once, on first access to the object, so that first access starts both
 * collectors and the SDK configuration.
 */
object BrazeWrapper {
    private val TAG = BrazeWrapper::class.java.name

    private val brazeConfig: Configuration.BrazeConfig
    /**
     * This listener is registered with the application while consent is granted and unregistered
     * when it is revoked.
     */
    internal val brazeActivityObserver: BrazeActivityLifecycleCallbackListener

    init {
        brazeConfig = App.configuration.brazeConfig

        // Enable braze activity lifecycle callback listener with session handling;
        // in-app messages are registered by IAMObserver
        brazeActivityObserver = BrazeActivityLifecycleCallbackListener(
            sessionHandlingEnabled = true,
            registerInAppMessageManager = false
        )

        // Disabling up front keeps the SDK off until both a user id and consent are present.
        disableSdk()

        ProcessLifecycleOwner.get().lifecycleScope.launch {
            launch {
                // Because of distinctUntilChanged, a repeated emission with the same user id does
                // nothing; only a change in the id, including a change to or from null, reaches
                // the branch below.
                SPiDManager.userStateFlow
                    .map { it.cachedUserId }
                    .distinctUntilChanged()
                    .collectLatest { userId ->
                        if (userId != null) {
                            // A login without consent does nothing here; the consent collector
                            // enables the SDK later from Session.userId() once consent arrives.
                            if (TCF.isBrazeGranted) {
                                enableSdk(userId)
                            }
                        } else {
                            // A logout disables the SDK whatever the consent state is.
                            disableSdk()
                        }
                    }
            }
            launch {
                TCF.consents
                    .map { it.isBrazeGranted }
                    .distinctUntilChanged()
                    .collectLatest { isBrazeEnabled ->
                        Timber.tag(TAG).i("TCF - Braze enabled: $isBrazeEnabled - applied")

                        // The consent flag passes distinctUntilChanged, so the same listener is
                        // not registered twice for two grants in a row.
                        if (isBrazeEnabled) {
                            App.instance.registerActivityLifecycleCallbacks(brazeActivityObserver)
                            // Consent alone is not enough: the SDK is enabled only if a session
                            // user id exists.
                            Session.userId()?.let { userId ->
                                enableSdk(userId)
                            }
                        } else {
                            App.instance.unregisterActivityLifecycleCallbacks(brazeActivityObserver)
                            disableSdk()
                        }
                    }
            }

            //initialize service
            val config = BrazeConfig.Builder()
                .setApiKey(brazeConfig.apiKey[App.configuration.env]!!)
                .setCustomEndpoint("https://sdk.fra-01.braze.eu")
                .setSessionTimeout((App.sessionTimeoutInMillis/1000).toInt())
                .setFirebaseCloudMessagingSenderIdKey("YOUR_FCM_SENDER_ID") //To use Braze's Firebase Cloud Messaging integration
                .setIsFirebaseCloudMessagingRegistrationEnabled(true)
                .setHandlePushDeepLinksAutomatically(true)
                .setSmallNotificationIcon(App.instance.resources.getResourceEntryName(R.drawable.ic_push_small_logo))
                .setLargeNotificationIcon(App.instance.resources.getResourceEntryName(R.drawable.ic_push_large_logo))
                .setPushDeepLinkBackStackActivityEnabled(true) //Push deep link notification opens activity with the defined back stack
                .setPushDeepLinkBackStackActivityClass(OmniActivity::class.java) //Activity to be used for push deep link back stack activity
                .setDefaultNotificationChannelName(App.instance.getString(R.string.braze_channel_name))
                .setDefaultNotificationChannelDescription(App.instance.getString(R.string.braze_channel_description))
                .build()

            // The API key is looked up for the current env, and the !! throws if none is
            // configured. The session timeout is App.sessionTimeoutInMillis divided by 1000 and
            // truncated to whole seconds, so 1,800,500 ms becomes 1800.
            Braze.configure(App.instance, config)
            // The custom listener receives the same brazeConfig that push validation uses.
            BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(
                CustomBrazeInAppMessageManagerListener(brazeConfig)
            )
            // Each session event Braze reports is only logged.
            Braze.getInstance(App.instance).subscribeToSessionUpdates {
                info("Braze session event tracked: ${it.eventType}")
            }
        }
    }

    /**
     * Intercepts the push notification before it is shown to decide whether it should be
     * displayed or discarded.
     *
     * Call this method in [FirebaseMessagingService.onMessageReceived()]
     *
     * @param service  The messaging service to use to display the notification.
     * @param remoteMessage  The FCM remote message.
     * @return `true` if the push notification was handled by the library or if
     * the message was ignored; `false` if Braze consent is missing or the message is not a Braze push notification.
     */
    fun handlePushMessage(service: FirebaseMessagingService, remoteMessage: RemoteMessage): Boolean
    {
        // Returning false without consent leaves the message to the caller's own handling.
        if (!TCF.isBrazeGranted) return false

        var result = false
        if (BrazeFirebaseMessagingService.isBrazePushNotification(remoteMessage)) {
            debug("handlePushMessage: ${remoteMessage.data}")
            // The validator reads the Braze key-value pairs from the message's "extra" data entry,
            // which may be absent.
            val validator = BrazeTargetValidator(brazeConfig, brazeKeyValuePairsJson = remoteMessage.data["extra"])
            if (validator.canBeDisplayed()) {
                BrazeFirebaseMessagingService.handleBrazeRemoteMessage(service, remoteMessage)
            }
            // A Braze push counts as handled even when the validator suppresses it, so the caller
            // does not show it another way.
            result = true
        }
        return result
    }

    internal fun enableSdk(userId: String) {
        // Both collectors call this method, so consent is checked again here; a login with consent
        // revoked leaves the SDK disabled.
        if (!TCF.isBrazeGranted) return

        // The user id is put into a format string, so a format of "user-%s" with id "42" gives
        // "user-42".
        val brazeFormattedUserId = brazeConfig.userIdFormatted.format(userId)
        debug("Braze - enable sdk with user id $brazeFormattedUserId")
        // The SDK is enabled before changeUser so that the user change reaches an active instance.
        Braze.enableSdk(App.instance)
        Braze.getInstance(App.instance).changeUser(brazeFormattedUserId)
    }

    internal fun disableSdk() {
        debug("Braze - disable sdk")
        // This runs with no state check, both at start-up and on each logout or consent
        // revocation.
        Braze.disableSdk(App.instance)
    }

    // Method to only register in-app message handler
    fun registerIAMHandler(activity: Activity): Unit? =
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(IAMObserver(activity))

    fun onNewToken(newToken: String)
    {
        debug("Braze; Registering Firebase push token in onNewToken. Token: $newToken")
        // Handing Braze the refreshed FCM token keeps its push target current.
        Braze.getInstance(App.instance).setRegisteredPushToken(newToken)
    }

    class IAMObserver(val activity: Activity) : DefaultLifecycleObserver {
        private val TAG = "IAMObserver"
        /**
         * The flag is read once, when the observer is created, so later changes apply only to
         * observers created afterwards.
         */
        private val forceBrazeMessage = DataStoreRepository.forceBrazeMessage

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            Log.d(TAG,"Braze - register IAM in ${activity.javaClass.canonicalName}")
            // Registering on resume and unregistering on pause means the in-app manager is only
            // ever attached to the activity in the foreground.
            BrazeInAppMessageManager.getInstance().registerInAppMessageManager(activity)
            // With the flag set, a test message is queued on every resume.
            if (forceBrazeMessage) {
                testDisplayBrazeMessage("Test Braze Message")
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            Log.d(TAG,"Braze - unregister IAM from ${activity.javaClass.canonicalName}")
            BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(activity)
        }

        //this method generates a message without going through braze backend
        private fun testDisplayBrazeMessage(message: String) {
            // Production builds return here, so forced messages appear only in other builds.
            if (App.isProductionVersion) return
            Log.i(TAG, "Braze test message forced and added")
            // The slideup is built locally and queued directly in the manager, so it never passes
            // through Braze's servers or targeting.
            val inAppMessage = InAppMessageSlideup().apply {
                setMessage(message)
            }
            BrazeInAppMessageManager.getInstance()
                .addInAppMessage(inAppMessage)
        }
    }
}
