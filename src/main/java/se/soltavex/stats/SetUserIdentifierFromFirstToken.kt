package se.soltavex.stats

import kotlinx.coroutines.flow.first
import se.soltavex.sdk.Session

/**
 * Suspends until the session emits a token, then uses only that first one.
 */
internal suspend fun Pulse.setUserIdentifierFromFirstToken() {
    val token = Session.tokenFlow.first()

    setUserIdentifier(token.userId, token.premium)
}
