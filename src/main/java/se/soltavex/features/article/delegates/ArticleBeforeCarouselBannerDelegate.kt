/*
 * Matches VMArticleBeforeCarouselBanner list items. For those rows it asks the private
 * BannerManager for a BEFORE_CAROUSEL banner and wraps it as the row's view holder.
 */
package se.soltavex.features.article.delegates

import android.view.ViewGroup

import se.soltavex.ads.BannerManager
import se.soltavex.features.article.VMArticleBeforeCarouselBanner
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleBeforeCarouselBannerDelegate(private val adsBannerManager: BannerManager) : VMAdapterDelegate() {
    /**
     * Parent is unused; the banner view becomes the holder's view.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(adsBannerManager.createBanner(BannerManager.AdsManagerType.BEFORE_CAROUSEL))

    /**
     * Position must index into items, or the lookup throws.
     */
    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMArticleBeforeCarouselBanner
}
