/*
 * Wraps one ad placement as a list item that asks BannerManager to load its banner once the item
 * nears the screen. Building the item registers the placement and schedules the load, which later
 * runs in the current activity's lifecycle scope. bannerFlow narrows the manager's shared list to
 * this placement, and dividers are added only for the pre-tags placement.
 */
package se.soltavex.features.article

import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import se.soltavex.AppLifecycleObserver
import se.soltavex.ads.BannerManager
import se.soltavex.ads.BannerManager.AdPlacement
import se.soltavex.ads.BannerManager.AdState
import se.soltavex.ads.BannerManager.BannerData
import se.soltavex.compose.Dimen
import se.soltavex.features.article.widgets.XandrArticleBannerWidget
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.features.newsfeed.VMVerticalSpaceDivider
import se.soltavex.sdk.api.data.AdBanner

class VMArticleBanner(
    val bannerManager: BannerManager,
    val adBanner: AdBanner,
    val placement: AdPlacement,
    val placeHolderSize: Size? = null,
    override val spacingInformation: VMSpacingInformation?
) : VMItem() {

    override val widget: VMItem.Widget = XandrArticleBannerWidget


    /**
     * Only BEFORE_ARTICLE_TAGS gets a line divider, with zero top padding and this banner's
     * decoration; every other placement gets null.
     */
    val onlyIfLoadedDividerBefore = when (placement) {
        AdPlacement.BEFORE_ARTICLE_TAGS -> VMLineDivider.lineDividerWithBackground(object : VMItem() {
            override val spacingInformation: VMSpacingInformation? =
                VMSpacingInformation(topPadding = 0.dp)
            override val decoration: VMDecoration? = this@VMArticleBanner.decoration
        })

        else -> null
    }

    val onlyIfLoadedDividerAfter: VMItem? = when (placement) {
        AdPlacement.BEFORE_ARTICLE_TAGS -> VMVerticalSpaceDivider(
            height = Dimen.articleListItemMarginLarge
        ).also {
            it.parentVM = this
        }

        else -> null
    }

    fun bannerId() = bannerManager.bannerId(placement)

    /**
     * Returns early if the load is already scheduled, so the placement is not registered or
     * scheduled twice. If no ComponentActivity is current when the trigger fires, nothing loads.
     */
    fun scheduleLoadOnEnterScreen() {
        if (onEnterScreenScheduled())
            return
        bannerManager.setBanner(placement)
        scheduleOnEnterScreen(distanceToBottom = adBanner.triggerDistance()) {
            val activity = AppLifecycleObserver.currentActivity() as? ComponentActivity ?: return@scheduleOnEnterScreen
            activity.lifecycleScope.launch {
                bannerManager.loadBanner(activity, placement = placement)
            }
        }
    }

    /**
     * Runs after the properties above are set, so the load is scheduled as soon as the item is
     * built.
     */
    init {
        scheduleLoadOnEnterScreen()
    }

    /**
     * With a placeholder size the slot shows even before loading finishes; without one, it shows
     * only once the state is Success.
     */
    fun shouldShow(banner: BannerData) =
        this.placeHolderSize != null || banner.state == AdState.Success

    /**
     * Needs viewModel to be set. Emits null until the manager's list holds an entry for this
     * placement, then takes the first such entry.
     */
    fun bannerFlow() = bannerManager.bannerFlow.map {
        it.firstOrNull { it.placement == placement }
    }.stateIn(viewModel!!.viewModelScope, started = SharingStarted.Eagerly, initialValue = null)
}
