/*
 * Logs an enter event with the listing type, then triggers newsfeed-shown tracking for the view
 * model's navigation type.
 */
package se.soltavex.features.newsfeed

import timber.log.Timber

internal class EnteredCompositionTracker(
    private val viewModel: NewsfeedViewModel,
) {
    suspend operator fun invoke(value: Long) {
        Timber.tag(viewModel.TAG).i("${viewModel.listingType} Enter")

        viewModel.triggerNewsFeedShownTracking(viewModel.navigationType)
    }
}
