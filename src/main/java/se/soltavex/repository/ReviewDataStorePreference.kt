/*
 * Defines the DataStore entries that track app visits, a visit start time and article visits. Each
 * key carries the "review_" prefix and defaults to zero.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

sealed class ReviewDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) :
    OmniPreference<T>(key, default) {
    data object AppVisitCounter : ReviewDataStorePreference<Int>(
        key = intPreferencesKey("review_app_visit_counter"),
        default = 0
    )

    /**
     * Zero is what readers get before any start time has been written.
     */
    data object AppVisitStart : ReviewDataStorePreference<Long>(
        key = longPreferencesKey("review_app_visit_start"),
        default = 0L
    )

    data object ArticleVisitCounter : ReviewDataStorePreference<Int>(
        key = intPreferencesKey("review_article_visit_counter"),
        default = 0
    )
}
