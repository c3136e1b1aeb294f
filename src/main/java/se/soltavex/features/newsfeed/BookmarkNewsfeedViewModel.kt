/*
 * Bookmarks variant of the newsfeed view model, with fixed source, listing type, title and
 * empty-list resources. Loading is driven by the session's logged-in flow rather than by
 * construction: each true emission calls init(), and each false emission waits one second and then
 * re-checks the session. If the user is still logged out, the state is replaced by a single
 * empty-list item carrying a "Not logged in" error and the current timestamp.
 */
package se.soltavex.features.newsfeed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.soltavex.R
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.Source

class BookmarkNewsfeedViewModel: NewsfeedViewModel() {

    override val contentSource: Source get() = Source.BOOKMARKS

    override val listingType: NewsfeedType get() = NewsfeedType.BOOKMARKS

    override val title: String get() = "Sparade artiklar"

    override val emptyListIconDefault: Int get() = R.drawable.ic_bookmarks

    override val emptyListErrorTitle: Int get() = R.string.empty_bookmarks_list_title

    override val emptyListErrorText: Int get() = R.string.empty_bookmarks_list_desc

    init {
        // Collecting in viewModelScope ties the login watcher to the view model's lifetime, so
        // collection is cancelled when the view model is cleared.
        viewModelScope.launch {
            Omni.getInstance().session.loggedInFlow.collect {
                if (it) {
                    init()
                } else {
                    // Using delay to give logged in state a chance to update first.
                    delay(1000)
                    // The re-check keeps the error from being published when a brief false
                    // emission is followed by a login within the one-second wait.
                    if (!Omni.getInstance().session.isLoggedIn()) {
                        val e = Exception("Not logged in")
                        _state.value = State(
                            listOf(
                                VMEmptyList(
                                    messageId = emptyListUIMessage(e),
                                    logMessage = "Trying to load bookmarks in a not logged in state",
                                    icon = emptyListIconDefault
                                )
                            ),
                            error = e,
                            timestamp = System.currentTimeMillis()
                        )
                    }
                }
            }
        }
    }
}
