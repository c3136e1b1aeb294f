/*
 * Sends composition-entry signals from the view model to an EnteredCompositionTracker once they
 * settle.
 */
package se.soltavex.features.newsfeed

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull

internal class EnteredCompositionCollector(
    private val viewModel: NewsfeedViewModel,
) {
    suspend fun collect() {
        // A value passes only after one second with no newer one, and nulls are then dropped, so
        // the tracker always gets a Long.
        viewModel.enteredCompositionFlow
            .debounce(1.seconds)
            .filterNotNull()
            .collectLatest(EnteredCompositionTracker(viewModel)::invoke)
    }
}
