/*
 * Defines DataStore entries for cached account settings and the push sound and vibration switches.
 * The settings entry holds JSON text, while the push entries are plain booleans.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

sealed class SettingsDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) : OmniPreference<T>(key, default) {
    /**
     * The default is the encoded AllSettings.logout value, so readers see that state until
     * settings are saved.
     */
    data object AllSettings : SettingsDataStorePreference<String>(
        key = stringPreferencesKey("settings_all_settings"),
        default = Json.Default.encodeToString(se.soltavex.sdk.api.data.AllSettings.logout)
    )

    /**
     * Push sound and vibration start enabled and stay on until set to false.
     */
    data object PushSound : SettingsDataStorePreference<Boolean>(
        key = booleanPreferencesKey("settings_push_sound"),
        default = true
    )

    data object PushVibrate : SettingsDataStorePreference<Boolean>(
        key = booleanPreferencesKey("settings_push_vibrate"),
        default = true
    )
}
