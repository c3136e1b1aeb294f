/*
 * Passes each index that stays unchanged for one second to onLeaveCompositionIndex.
 */
package se.soltavex.features.newsfeed

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlin.time.Duration.Companion.seconds

internal suspend fun NewsfeedViewModel.collectLeaveCompositionAtIndex() {
    // Nulls are dropped only after debouncing, so a null still cancels a pending index;
    // collectLatest cancels a running handler when a newer index arrives.
    leaveCompositionAtIndexFlow.debounce(1.seconds).filterNotNull().collectLatest {
        onLeaveCompositionIndex(it)
    }
}
