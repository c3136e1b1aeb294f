/*
 * Handles VMArticleBottomBanner entries in the article list. Their rows are built from a BOTTOM
 * banner supplied by the given BannerManager.
 */
package se.soltavex.features.article.delegates

import android.view.ViewGroup

import se.soltavex.ads.BannerManager
import se.soltavex.features.article.VMArticleBottomBanner
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleBottomBannerDelegate(val adsBannerManager: BannerManager): VMAdapterDelegate() {
    /**
     * Checks only the item's type at position, which must be in range.
     */
    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMArticleBottomBanner

    /**
     * Parent is ignored when the banner holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(adsBannerManager.createBanner(BannerManager.AdsManagerType.BOTTOM))
}
