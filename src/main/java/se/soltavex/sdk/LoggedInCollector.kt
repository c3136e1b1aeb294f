/*
 * Suspends while watching the session's logged-in flow, clearing stored settings whenever it emits
 * false; true values are ignored.
 */
package se.soltavex.sdk

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

internal class LoggedInCollector(private val omni: Omni) {
    suspend operator fun invoke() {
        omni
            .session
            .loggedInFlow
            .filter { it == false }
            .collectLatest { omni.settings.clear() }
    }
}
