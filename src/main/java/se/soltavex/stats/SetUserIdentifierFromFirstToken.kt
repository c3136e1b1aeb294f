/*
 * Sets the user identifier from the first session token's user id and premium flag.
 */
package se.soltavex.stats

import kotlinx.coroutines.flow.first
import se.soltavex.sdk.Omni

internal suspend fun PulseManager.setUserIdentifierFromFirstToken() {
    val token = Omni.instance.session.tokenFlow.first()

    setUserIdentifier(token.userId, token.premium)
}
