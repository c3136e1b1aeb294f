package se.soltavex.repository

internal suspend fun setPreferenceBlocking(type: OmniPreference, value: Any) {
    // This only forwards the call; value is passed on without any type checks here.
    DataStoreRepository.setPreferenceInternal(type, value)
}
