/*
 * Declares content-related preferences, each pairing a DataStore preferences key with a default
 * value that is handed to OmniPreference.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.soltavex.sdk.api.data.Category

/**
 * Sealed, so every content preference is declared in this file as a data object, and T ties each
 * key's type to the type of its default.
 */
sealed class ContentDataStorePreference<T : Any>(
    key: Preferences.Key<T>,
    value: T
) : OmniPreference<T>(key, value) {
    /** JSON-encoded list of categories, empty by default. */
    data object Categories : ContentDataStorePreference<String>(
        key = stringPreferencesKey("content_categories"),
        value = Json.encodeToString(emptyList<Category>())
    )
}
