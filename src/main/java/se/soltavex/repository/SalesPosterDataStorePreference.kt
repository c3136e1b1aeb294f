package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.soltavex.api.SalesPosterResponse

sealed class SalesPosterDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) : OmniPreference<T>(key, default) {
    /**
     * Cached as JSON text under "sales_poster_cache". The default is a serialized
     * default-constructed SalesPosterResponse.
     */
    data object SalesPoster : ContentDataStorePreference<String>(
        key = PreferencesKeys.stringKey("sales_poster_cache"),
        default = Json.Default.encodeToString(SalesPosterResponse())
    )
}
