/*
 * Maps each consents update to a Boolean, skips repeated values, and runs the latest action,
 * cancelling any earlier run still in progress.
 */
package se.soltavex.sdk

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ConsentsWatcher(private val omni: Omni) {

    suspend fun watch() {
        MappedConsentsFlow(omni.tcf.consents)
            .distinctUntilChanged()
            .collectLatest(latestConsentsAction(omni))
    }
}
