/*
 * Calls reset when the user mix map in settings changes after its first emission, through
 * ResetOnUserMixChange.
 */
package se.soltavex.features.newsfeed

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import se.soltavex.sdk.Omni

/**
 * Refresh newsfeed items with different UserMIX.
 */
internal class UserMixChangeCollector(
    private val reset: () -> Unit,
) {
    suspend fun collect() {
        // distinctUntilChanged compares the maps by equality, but it runs after drop(1), so the
        // first later map resets even when it equals the dropped one.
        Omni.instance.settings.userMixChangedFlow
            .drop(1)
            .distinctUntilChanged()
            .collectLatest(ResetOnUserMixChange(reset)::invoke)
    }
}
