package se.soltavex.repository

/**
 * Calls setPreferenceInternal directly in the caller's coroutine and starts no coroutine of its
 * own.
 */
internal suspend fun DataStoreRepository.launchSetPreferenceBlock(preference: OmniPreference,
     value: Any) {
    setPreferenceInternal(preference, value)
}
