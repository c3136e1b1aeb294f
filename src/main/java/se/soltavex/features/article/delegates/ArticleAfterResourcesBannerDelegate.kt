/*
 * Lets a list adapter recognize VMArticleAfterResourcesBanner items. It fills their rows with a
 * banner that the injected BannerManager creates for the AFTER_RESOURCES slot.
 */
package se.soltavex.features.article.delegates

import android.view.ViewGroup

import se.soltavex.ads.BannerManager
import se.soltavex.features.article.VMArticleAfterResourcesBanner
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleAfterResourcesBannerDelegate(val adsBannerManager: BannerManager): VMAdapterDelegate() {
    /**
     * Indexes the list directly, so position must lie within items.
     */
    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMArticleAfterResourcesBanner

    /**
     * Parent is not used; the holder wraps only the banner view.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(adsBannerManager.createBanner(BannerManager.AdsManagerType.AFTER_RESOURCES))
}
