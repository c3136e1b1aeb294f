package se.soltavex.sdk

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

/**
 * Sets the user id for Pulse tracking whenever the session token changes, skipping the initial
 * token.
 * */
internal suspend fun Omni.trackPulseUserIdentifier() {
    // The first emitted token is skipped, so only later token changes set the user id.
    session.tokenFlow.drop(1).collectLatest { token ->
        config.pulseManager.setUserIdentifier(token.userId)
    }
}
