package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys

/**
 * Every key starts with intro_. Renaming one abandons values already stored.
 */
sealed class IntroDataStorePreference<T : Any>(key: Preferences.Key<T>, default: T) : OmniPreference<T>(key, default) {
    data object IntroViewed : IntroDataStorePreference<Boolean>(
        key = PreferencesKeys.booleanKey("intro_intro_viewed"),
        default = false
    )

    /**
     * Counts from 0 when nothing is stored.
     */
    data object ArticleViews : IntroDataStorePreference<Int>(
        key = PreferencesKeys.intKey("intro_article_views"),
        default = 0
    )
}
