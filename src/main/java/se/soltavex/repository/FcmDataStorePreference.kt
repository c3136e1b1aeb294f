package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.soltavex.features.messaging.FCM

/**
 * Every key starts with fcm_. Renaming a key string leaves values already saved under the old name
 * unread.
 */
sealed class FcmDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) : OmniPreference<T>(key, default) {
    /**
     * Stored as JSON text. The default is a serialized FCM.State(), so an unset key still decodes.
     */
    data object FcmState : FcmDataStorePreference<String>(
        key = PreferencesKeys.stringKey("fcm_fcm_state"),
        default = Json.Default.encodeToString(FCM.State())
    )

    data object IsForcedSubscriptionHandled : FcmDataStorePreference<Boolean>(
        key = PreferencesKeys.booleanKey("fcm_is_forced_subscription_handled"),
        default = false
    )
}
