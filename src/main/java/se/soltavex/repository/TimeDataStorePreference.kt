/*
 * Defines a sealed set of DataStore entries that each hold a timestamp as a Long. Each entry
 * extends OmniPreference<Long> with its own long key and a default of 0L, so callers can match the
 * entries exhaustively.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * [OmniPreference] entries holding timestamps, stored as [Long].
 */
sealed class TimeDataStorePreference<T>(
    key: Preferences.Key<Long>,
    defaultValue: Long,
) : OmniPreference<Long>(key, defaultValue) {

    // keys
    data object LatestFullscreen : TimeDataStorePreference<Long>(
        key = longPreferencesKey("time_latest_fullscreen"),
        defaultValue = 0L
    )
    /**
     * Key names must stay distinct, because two entries with the same name would read and
     * overwrite one stored value.
     */
    data object OmniKeyPopup : TimeDataStorePreference<Long>(
        key = longPreferencesKey("time_omni_key_popup"),
        defaultValue = 0L
    )
    data object TakeOverAd : TimeDataStorePreference<Long>(
        key = longPreferencesKey("time_takeover_ad"),
        defaultValue = 0L
    )
    data object TopFullscreen : TimeDataStorePreference<Long>(
        key = longPreferencesKey("time_top_fullscreen"),
        defaultValue = 0L
    )
}
