/*
 * Updates the user identifier whenever a later session token changes its user id or premium flag.
 */
package se.soltavex.stats

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import se.soltavex.sdk.Omni

/**
 * The second distinctUntilChanged on the userId and premium pair skips tokens that differ only in
 * other fields.
 */
internal suspend fun PulseManager.trackUserIdentifier() {
    Omni.instance.session
        .tokenFlow
        .distinctUntilChanged()
        .drop(1) // don't track first value since that is set elsewhere
        .map { it.userId to it.premium }
        .distinctUntilChanged()
        .collectLatest { (userId, isPremium) ->
            setUserIdentifier(userId, isPremium)
        }
}
