/*
 * Defines general app-wide DataStore entries such as counters, timestamps, cached JSON and the
 * theme choice. Each entry is a singleton that carries its own typed key and default through
 * OmniPreference. Every key name starts with "generic_", which keeps it apart from the keys of the
 * other preference groups.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.soltavex.features.darkmode.ThemeMode

sealed class GenericDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) :
    OmniPreference<T>(key, default) {

    data object AppLaunchCounter : GenericDataStorePreference<Int>(
        key = intPreferencesKey("generic_app_launch_counter"),
        default = 0
    )

    data object SubscriptionViewMode : GenericDataStorePreference<Int>(
        key = intPreferencesKey("generic_subscription_view_mode"),
        default = 0
    )

    /**
     * The Long literal matches the longPreferencesKey type; zero is what a reader gets before any
     * time is stored.
     */
    data object AppNoLongerVisibleAt : GenericDataStorePreference<Long>(
        key = longPreferencesKey("generic_app_no_longer_visible_at"),
        default = 0L
    )

    /**
     * An empty string is the unset value here, unlike the JSON-backed entries.
     */
    data object IAMBlocker : GenericDataStorePreference<String>(
        key = stringPreferencesKey("generic_iam_blocker"),
        default = ""
    )

    /**
     * Stored as JSON text; the default is an encoded empty list, so an unset key still decodes as
     * a list.
     */
    data object CampaignsSeen : GenericDataStorePreference<String>(
        key = stringPreferencesKey("generic_campaigns_seen"),
        default = Json.Default.encodeToString(arrayListOf<String>())
    )

    /**
     * Holds the Int value of a ThemeMode rather than the enum itself, with the system mode as the
     * fallback.
     */
    data object Theme : GenericDataStorePreference<Int>(
        key = intPreferencesKey("generic_theme"),
        default = ThemeMode.SYSTEM.value
    )
}
