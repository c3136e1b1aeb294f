/*
 * Loads an article ad banner once, the first time a downward scroll brings its slot into view.
 * onScrolled asks shouldWeLoadOnEnter, which finds the adapter position that the banner type is
 * anchored to, reads that view's on-screen top and passes it to isCountable with the banner height
 * in pixels and a trigger factor from the banner manager. After a load the listener unregisters
 * itself.
 */
package se.soltavex.features.article

import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.ads.ArticleBannerManager
import se.soltavex.ads.BannerManager

class AdScrollListener(
    private val recyclerView: RecyclerView,
    private val adsBannerManager: ArticleBannerManager,
    private val type: BannerManager.AdsManagerType,
    private val articleAdapter: ArticleAdapter,
) : RecyclerView.OnScrollListener() {
    private val resources: Resources = recyclerView.resources
    private val locOnScreen = IntArray(2)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls (dy > 0) count, and nothing happens while the banner manager is
        // disabled.
        if (adsBannerManager.enable && dy > 0 && shouldWeLoadOnEnter()) {
            adsBannerManager.loadBanner(type)
            // Removing the listener here means this instance calls loadBanner at most once.
            recyclerView.removeOnScrollListener(this)
        }
    }

    fun shouldWeLoadOnEnter(): Boolean {
        var view: View? = null
        return if (adsBannerManager.hasBanner(type)) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == articleAdapter.itemCount - 1) {
                true
            } else {
                // The manager's banner height is multiplied by display density, so a height of 250
                // at density 3 gives 750 pixels.
                val bannerHeight: Float = adsBannerManager.getBannerHeight(type) * resources.displayMetrics.density
                val position: Int = when (type) {
                    BannerManager.AdsManagerType.BOTTOM -> articleAdapter.items.size - 1
                    BannerManager.AdsManagerType.AFTER_ARTICLE -> {
                        val articleTextIndex: Int = articleAdapter
                                .items
                                .indexOfFirst { it is VMArticleText }
                        var afterIndex = -1
                        var index = 0
                        for (item in articleAdapter.items) {
                            if (item is VMEvergreenArticleLink) {
                                afterIndex = index
                                break
                            }
                            index++
                        }
                        // AFTER_ARTICLE anchors one past the later of the first text item and the
                        // first evergreen link. With text at 3 and a link at 7 the position is 8,
                        // and with neither it is 0.
                        maxOf(articleTextIndex, afterIndex) + 1
                    }

                    BannerManager.AdsManagerType.AFTER_RESOURCES -> {
                        val indexOfFirst = articleAdapter.items.indexOfFirst { it is VMArticleTopic }
                        // With no topic the position equals the item count, which matches no
                        // laid-out view, so the check fails.
                        if (indexOfFirst == -1) {
                            articleAdapter.items.size
                        } else {
                            indexOfFirst - 1
                        }
                    }
                    BannerManager.AdsManagerType.BEFORE_CAROUSEL -> {
                        val indexOfFirst = articleAdapter.items.indexOfFirst { it is VMArticleCarousel }
                        if (indexOfFirst == -1) {
                            // Without a carousel, or for any other banner type, there is no anchor
                            // and no load.
                            return false
                        }
                        indexOfFirst
                    }
                    else -> return false
                }

                // findViewByPosition gives null for a position that is not laid out, and the
                // method then returns false.
                layoutManager?.findViewByPosition(position)?.let {
                    view = it
                }

                locOnScreen[0] = 0
                locOnScreen[1] = resources.displayMetrics.heightPixels
                if (view != null) {
                    view!!.getLocationOnScreen(locOnScreen)
                }
                val factor = adsBannerManager.getArticleBannerTriggerFactor(type)

                view?.let {
                    isCountable(
                        view = it,
                        top = locOnScreen[1],
                        adHeight = bannerHeight,
                        triggerFactor = factor
                    )
                } ?: false
            }
        } else {
            false
        }
    }

    /**
     * Worked case: adHeight 750 and factor 0.5 give a start value of 375 on a 2000-pixel screen. A
     * top of 1500 leaves 500 pixels below it, so it counts; a top of 1700 leaves 300, so it does
     * not. The view must also still be attached to a window.
     */
    private fun isCountable(view: View, top: Int, adHeight: Float, triggerFactor: Float): Boolean {
        val screenHeight: Int = view.resources.displayMetrics.heightPixels
        val adStartValue: Float = adHeight * triggerFactor
        return adStartValue <= screenHeight - top && top + adHeight >= adStartValue && view.isAttachedToWindow
    }
}
