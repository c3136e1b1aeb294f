package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

sealed class SettingsDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) : OmniPreference<T>(key, default) {
    /**
     * The type below is fully qualified because this object's own name, AllSettings, would resolve
     * first. The default is a serialized AllSettings.logout.
     */
    data object AllSettings : SettingsDataStorePreference<String>(
        key = PreferencesKeys.stringKey("settings_all_settings"),
        default = Json.Default.encodeToString(se.soltavex.api.AllSettings.logout)
    )

    /**
     * Push sound and vibration both default to on.
     */
    data object PushSound : SettingsDataStorePreference<Boolean>(
        key = PreferencesKeys.booleanKey("settings_push_sound"),
        default = true
    )

    data object PushVibrate : SettingsDataStorePreference<Boolean>(
        key = PreferencesKeys.booleanKey("settings_push_vibrate"),
        default = true
    )
}
