/*
 * Suspending extension that only delegates to clearBannerAdsIfNeeded on the view model.
 */
package se.soltavex.features.newsfeed

internal suspend fun NewsfeedViewModel.clearBannerAdsOnLoad() {
    clearBannerAdsIfNeeded()
}
