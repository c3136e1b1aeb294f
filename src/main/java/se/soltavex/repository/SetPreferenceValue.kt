package se.soltavex.repository

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Extension function to set a value using an OmniPreference descriptor.
 * Writes under the key stored in the descriptor.
 */
internal fun <T : Any, K : OmniPreference<T>> MutablePreferences.setValue(type: K, value: T) {
    set(type.key, value)
}
