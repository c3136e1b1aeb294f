/*
 * Turns a changed bookmark list into a SyncOrLoad load on the view model, but only when a session
 * is logged in. The list is only written to the log.
 */
package se.soltavex.features.newsfeed

import androidx.compose.ui.util.fastJoinToString
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import timber.log.Timber

internal class BookmarksUpdater(
    private val viewModel: NewsfeedViewModel,
) {
    suspend operator fun invoke(list: List<String>) {
        if (!Omni.instance.session.isLoggedIn()) return // do not sync with backend if not logged in
        Timber.tag(viewModel.TAG).d("BookMarks flow collected ${list.fastJoinToString()}")
        viewModel.load(LoadType.SyncOrLoad)
    }
}
