/*
 * Reloads the newsfeed when the saved bookmark ids change, with each later list handled by a fresh
 * BookmarksUpdater.
 */
package se.soltavex.features.newsfeed

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import se.soltavex.sdk.Omni

internal class BookmarksCollector(
    private val viewModel: NewsfeedViewModel,
) {
    suspend fun collect() {
        // drop(1) comes before distinctUntilChanged, so the first list that passes triggers a
        // reload even if it equals the dropped one.
        Omni.instance.settings.bookmarksIdsFlow
            .drop(1)
            .distinctUntilChanged()
            .collectLatest(BookmarksUpdater(viewModel)::invoke)
    }
}
