/*
 * Adapter delegate for VMArticleAfterArticleTextBanner rows. Each created holder wraps a banner
 * that BannerManager builds for the AFTER_ARTICLE placement.
 */
package se.soltavex.features.article.delegates

import android.view.ViewGroup

import se.soltavex.ads.BannerManager
import se.soltavex.features.article.VMArticleAfterArticleTextBanner
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleAfterTextBannerDelegate(val adsBannerManager: BannerManager): VMAdapterDelegate() {
    /**
     * The match is by type alone, and position must be a valid index.
     */
    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMArticleAfterArticleTextBanner

    /**
     * Parent plays no part in building the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(adsBannerManager.createBanner(BannerManager.AdsManagerType.AFTER_ARTICLE))
}
