/*
 * Common base for every grouped preference object.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences

sealed class OmniPreference<T : Any>(
    val key: Preferences.Key<T>,
    val default: T
) {
    /**
     * Taken from the default's runtime class, so it follows T.
     */
    val classValue: Class<out T> = default::class.java
}
