/*
 * Defines the DataStore entries for the intro flow: whether the intro was seen and a count of
 * article views. Both keys carry the "intro_" prefix.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey

sealed class IntroDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) : OmniPreference<T>(key, default) {
    data object IntroViewed : IntroDataStorePreference<Boolean>(
        key = booleanPreferencesKey("intro_intro_viewed"),
        default = false
    )

    /**
     * Starts at zero, which is the value read before anything is written.
     */
    data object ArticleViews : IntroDataStorePreference<Int>(
        key = intPreferencesKey("intro_article_views"),
        default = 0
    )
}
