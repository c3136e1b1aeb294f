/*
 * Suspending extension that simply delegates to the view model's loadMore.
 */
package se.soltavex.features.newsfeed

internal suspend fun NewsfeedViewModel.loadMoreLaunched() {
    loadMore()
}
