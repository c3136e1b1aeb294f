/*
 * Resets the feed each time the session start timestamp flow emits after its first value, by way
 * of ResetOnSessionStart.
 */
package se.soltavex.features.newsfeed

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import se.soltavex.sdk.Omni

internal class SessionStartCollector(
    private val reset: () -> Unit,
) {
    suspend fun collect() {
        // Without drop(1), the first timestamp collected would also reset.
        Omni.instance.sessionStartTimestampInSecondsFlow
            .drop(1)
            .collectLatest(ResetOnSessionStart(reset)::invoke)
    }
}
