/*
 * Adapts the article view-model list to a RecyclerView. It registers one delegate per item type
 * with the VMAdapter's delegates manager and passes each delegate what it needs: the activity, the
 * banner manager, the navigator or the sales-poster error listener. After every bind, the
 * background setter styles the bound view from the item list and position. getIndexOfType finds
 * where an item type sits, and AdScrollListener reads items and itemCount from this adapter.
 */
package se.soltavex.features.article

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.ads.BannerManager
import se.soltavex.features.article.delegates.AdsBannerManagerDelegate
import se.soltavex.features.article.delegates.ArticleAnswerDelegate
import se.soltavex.features.article.delegates.ArticleBylineDelegate
import se.soltavex.features.article.delegates.ArticleCarouselDelegate
import se.soltavex.features.article.delegates.ArticleChevronDescriptionDelegate
import se.soltavex.features.article.delegates.ArticleDisclaimerDelegate
import se.soltavex.features.article.delegates.ArticleFactDelegate
import se.soltavex.features.article.delegates.ArticleHorizontalDividerDelegate
import se.soltavex.features.article.delegates.ArticleImageDelegate
import se.soltavex.features.article.delegates.ArticleLabeledIconDelegate
import se.soltavex.features.article.delegates.ArticleMapDelegate
import se.soltavex.features.article.delegates.ArticleNumberFactDelegate
import se.soltavex.features.article.delegates.ArticleOriginBylineDelegate
import se.soltavex.features.article.delegates.ArticlePremiumInformationBoxDelegate
import se.soltavex.features.article.delegates.ArticleQuestionDelegate
import se.soltavex.features.article.delegates.ArticleQuoteDelegate
import se.soltavex.features.article.delegates.ArticleSlideshowDelegate
import se.soltavex.features.article.delegates.ArticleSponsoredBylineDelegate
import se.soltavex.features.article.delegates.ArticleStoryVignetteDelegate
import se.soltavex.features.article.delegates.ArticleSubheadingDelegate
import se.soltavex.features.article.delegates.ArticleTextDelegate
import se.soltavex.features.article.delegates.ArticleTitleDelegate
import se.soltavex.features.article.delegates.ArticleTopicDelegate
import se.soltavex.features.article.delegates.ArticleTwitterDelegate
import se.soltavex.features.article.delegates.ArticleUrlDelegate
import se.soltavex.features.article.delegates.ArticleVideoDelegate
import se.soltavex.features.article.delegates.ArticleWikipediaDelegate
import se.soltavex.features.article.delegates.EvergreenArticleLinkDelegate
import se.soltavex.features.article.delegates.OmniMerArticleLinkDelegate
import se.soltavex.features.newsfeed.delegates.BannerHeaderWidget
import se.soltavex.features.newsfeed.delegates.DividerDelegate
import se.soltavex.features.newsfeed.delegates.WebViewWidgetDelegate
import se.soltavex.features.omnimer.salesposter.delegates.SalesPosterArticleHeaderScrollItemDelegate
import se.soltavex.features.omnimer.salesposter.delegates.SalesPosterErrorDelegate
import se.soltavex.features.omnimer.salesposter.delegates.SalesPosterOfferItemDelegate
import se.soltavex.features.omnimer.salesposter.delegates.SalesPosterScrollItemDelegate
import se.soltavex.views.VMAdapter

/**
 * adsBannerManager, recyclerViewNavigator and onRefreshError are used only to build delegates and
 * are not kept as properties; articleBackgroundSetter is kept for afterBind.
 */
class ArticleAdapter(
        val activity: Activity,
        adsBannerManager: BannerManager,
        private val articleBackgroundSetter: ArticleBackgroundSetter,
        recyclerViewNavigator: RecyclerViewNavigator,
        onRefreshError: SalesPosterErrorDelegate.ErrorRefreshListener
) : VMAdapter() {
        /**
         * The tag comes from the runtime class name, so a subclass reports its own name.
         */
        val TAG = javaClass.name

        /**
         * Delegates are registered once, in this order, while the adapter is built.
         */
        init {
                // The question delegate receives the navigator, as do the two sales-poster scroll
                // delegates below.
                delegatesManager.addDelegate(ArticleQuestionDelegate(activity, recyclerViewNavigator))
                // Delegates written without parentheses are Kotlin objects, one instance shared by
                // every adapter; those with parentheses are created for each adapter.
                delegatesManager.addDelegate(ArticleTwitterDelegate)
                delegatesManager.addDelegate(DividerDelegate)
                delegatesManager.addDelegate(BannerHeaderWidget)
                delegatesManager.addDelegate(WebViewWidgetDelegate)
                delegatesManager.addDelegate(ArticleTitleDelegate)
                delegatesManager.addDelegate(ArticleCarouselDelegate)
                // The banner delegate wraps the BannerManager passed to the adapter.
                delegatesManager.addDelegate(AdsBannerManagerDelegate(adsBannerManager))
                delegatesManager.addDelegate(ArticleAnswerDelegate)
                delegatesManager.addDelegate(ArticleBylineDelegate)
                delegatesManager.addDelegate(ArticleSponsoredBylineDelegate())
                delegatesManager.addDelegate(ArticleImageDelegate())
                delegatesManager.addDelegate(ArticleMapDelegate)
                delegatesManager.addDelegate(ArticleTextDelegate())
                delegatesManager.addDelegate(ArticleQuoteDelegate())
                delegatesManager.addDelegate(ArticleDisclaimerDelegate())
                delegatesManager.addDelegate(ArticleSubheadingDelegate())
                delegatesManager.addDelegate(ArticleVideoDelegate())
                delegatesManager.addDelegate(ArticlePremiumInformationBoxDelegate())
                delegatesManager.addDelegate(ArticleSlideshowDelegate(activity))
                delegatesManager.addDelegate(ArticleTopicDelegate(activity))
                delegatesManager.addDelegate(ArticleStoryVignetteDelegate(activity))
                delegatesManager.addDelegate(ArticleWikipediaDelegate(activity))
                delegatesManager.addDelegate(ArticleUrlDelegate(activity))
                delegatesManager.addDelegate(OmniMerArticleLinkDelegate(activity))
                delegatesManager.addDelegate(EvergreenArticleLinkDelegate(activity))
                delegatesManager.addDelegate(SalesPosterScrollItemDelegate(activity, recyclerViewNavigator))
                delegatesManager.addDelegate(SalesPosterArticleHeaderScrollItemDelegate(activity, recyclerViewNavigator))
                delegatesManager.addDelegate(SalesPosterOfferItemDelegate(activity))
                // The error delegate gets the refresh listener that the adapter was built with.
                delegatesManager.addDelegate(SalesPosterErrorDelegate(activity, onRefreshError))
                delegatesManager.addDelegate(ArticleFactDelegate(activity))
                delegatesManager.addDelegate(ArticleNumberFactDelegate(activity))
                delegatesManager.addDelegate(ArticleLabeledIconDelegate(activity))
                delegatesManager.addDelegate(ArticleChevronDescriptionDelegate(activity))
                delegatesManager.addDelegate(ArticleOriginBylineDelegate(activity))
                delegatesManager.addDelegate(ArticleHorizontalDividerDelegate(activity))
        }

        /**
         * Called after each bind; the setter receives the view, the whole item list and the
         * position.
         */
        override fun afterBind(holder: RecyclerView.ViewHolder, position: Int) {
                articleBackgroundSetter.applyBackground(holder.itemView, items, position)
        }

        /**
         * Returns the index of the first item of type T, or -1 when there is none. A reified T
         * requires inline, and a public inline function can only reach members visible at its call
         * sites, so items must stay accessible there.
         */
        inline fun <reified T> getIndexOfType(): Int {
                return items.indexOfFirst { it is T }
        }
}
