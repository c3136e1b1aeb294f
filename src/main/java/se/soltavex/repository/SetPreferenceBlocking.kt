package se.soltavex.repository

internal suspend fun <T : Any> setPreferenceBlocking(type: OmniPreference<T>, value: T) {
    // This only forwards the call.
    DataStoreRepository.setPreferenceInternal(type, value)
}
