/*
 * Overrides addBanners with an empty body while keeping the BannerManager type for callers.
 */
package se.soltavex.ads

/**
 * For screens that show no banners: it never adds one.
 */
class NotUsedBannerManager : BannerManager() {
    override fun addBanners() {}
}
