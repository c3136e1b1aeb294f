/*
 * Defines the DataStore keys and fallback values for push-notification state. Each object pairs a
 * typed key with the default that OmniPreference exposes when nothing has been stored.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.soltavex.sdk.api.pusher.FcmState

sealed class FcmDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) : OmniPreference<T>(key, default) {
    /**
     * Stored as JSON text. The default is a serialized FcmState(), so an unset key still decodes.
     */
    data object FcmState : FcmDataStorePreference<String>(
        key = stringPreferencesKey("fcm_fcm_state"),
        default = Json.Default.encodeToString(FcmState())
    )

    /**
     * Defaults to false, so the forced subscription counts as unhandled until true is written.
     */
    data object IsForcedSubscriptionHandled : FcmDataStorePreference<Boolean>(
        key = booleanPreferencesKey("fcm_is_forced_subscription_handled"),
        default = false
    )
}
