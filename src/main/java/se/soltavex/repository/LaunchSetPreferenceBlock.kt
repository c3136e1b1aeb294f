/*
 * Forwards a preference write to setPreferenceInternal on the repository.
 */
package se.soltavex.repository

internal suspend fun <T : Any> DataStoreRepository.launchSetPreferenceBlock(preference: OmniPreference<T>,
     value: T) {
    setPreferenceInternal(preference, value)
}
