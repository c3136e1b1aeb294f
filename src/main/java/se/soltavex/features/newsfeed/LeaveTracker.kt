/*
 * Logs a leave, then passes the given Int to leaving tracking only when the current state holds
 * article teasers.
 */
package se.soltavex.features.newsfeed

import timber.log.Timber

internal class LeaveTracker(
    private val viewModel: NewsfeedViewModel,
) {
    suspend operator fun invoke(i: Int) {
        Timber.tag(viewModel.TAG).d("Leave")
        if (viewModel.state.value.items.articleTeasers().isNotEmpty())
            viewModel.triggerLeavingTracking(i)
    }
}
