/*
 * Holds a cached sales poster response as one JSON string under a single DataStore key.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.soltavex.sdk.api.data.SalesPosterResponse

sealed class SalesPosterDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) : OmniPreference<T>(key, default) {
    /**
     * The default is an encoded empty SalesPosterResponse, so an empty cache still decodes.
     */
    data object SalesPoster : SalesPosterDataStorePreference<String>(
        key = stringPreferencesKey("sales_poster_cache"),
        default = Json.Default.encodeToString(SalesPosterResponse())
    )
}
