/*
 * Newsfeed widget whose banners come from a category banner manager built lazily on first use.
 */
package se.soltavex.features.newsfeed

import se.soltavex.ads.CategoryBannerManager

class CategoryNewsfeedWidget(val categoryId: String): NewsfeedWidget() {

    override val bannerManager by lazy { CategoryBannerManager(categoryId) }
}
