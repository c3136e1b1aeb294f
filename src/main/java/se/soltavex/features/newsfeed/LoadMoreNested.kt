/*
 * Another suspending wrapper that calls loadMore directly on the view model.
 */
package se.soltavex.features.newsfeed

internal suspend fun NewsfeedViewModel.loadMoreNested() {
    loadMore()
}
