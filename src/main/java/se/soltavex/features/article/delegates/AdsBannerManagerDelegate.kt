/*
 * Renders article ad banners as list rows: isForViewType claims the four banner view-model types,
 * and Content maps the concrete type to a BannerManager.AdsManagerType, gets a view from the
 * injected BannerManager and hosts it in Compose through AndroidView. Items of any other type make
 * Content draw nothing.
 */
package se.soltavex.features.article.delegates

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import se.soltavex.ads.BannerManager
import se.soltavex.features.article.VMArticleAfterArticleTextBanner
import se.soltavex.features.article.VMArticleAfterResourcesBanner
import se.soltavex.features.article.VMArticleBeforeCarouselBanner
import se.soltavex.features.article.VMArticleBottomBanner
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class AdsBannerManagerDelegate(
    private val adsBannerManager: BannerManager
) : VMAdapterDelegate() {
    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        val item = items[position]
        return item is VMArticleBottomBanner ||
                item is VMArticleBeforeCarouselBanner ||
                item is VMArticleAfterArticleTextBanner ||
                item is VMArticleAfterResourcesBanner
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // For example, a VMArticleAfterResourcesBanner selects AFTER_RESOURCES, while an unmatched
        // item yields null and the let block below is skipped.
        val type = when (vm) {
            is VMArticleBottomBanner -> BannerManager.AdsManagerType.BOTTOM
            is VMArticleBeforeCarouselBanner -> BannerManager.AdsManagerType.BEFORE_CAROUSEL
            is VMArticleAfterArticleTextBanner -> BannerManager.AdsManagerType.AFTER_ARTICLE
            is VMArticleAfterResourcesBanner -> BannerManager.AdsManagerType.AFTER_RESOURCES
            else -> null
        }
        type?.let {
            // remember keeps one banner view for this composition slot, so recomposition reuses
            // that view instead of calling createBanner again.
            val view = remember { mutableStateOf(adsBannerManager.createBanner(it)) }
            // The detach in the factory matters because Android throws IllegalStateException when
            // a view that already has a parent is added to another one.
            AndroidView(
                factory = {
                    view.value.let { v ->
                        // The banner view may still be attached to a previous parent
                        (v.parent as? ViewGroup)?.removeView(v)
                        v
                    }
                },
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
            )
        }
    }
}
