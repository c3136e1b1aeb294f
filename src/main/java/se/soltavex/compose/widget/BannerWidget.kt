/*
 * Renders a newsfeed banner ad item and brings its ad view onto the screen when the item's ad
 * provider has loaded it. The loaded view is read as lifecycle-aware state and is first offered to
 * FullscreenBannerWidget; when it is not a fullscreen ad for this banner, it expands into the
 * feed. AdView and BannerView get a header carrying a creative id and are hosted through
 * FullWidthBanner, which sizes an AdView inside a FrameLayout and forwards resume and pause to it.
 * Any other view type is hosted directly and registered for tracking. Each host first detaches the
 * view from its old parent, since an Android View can have only one parent.
 */
package se.soltavex.compose.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect

import com.appnexus.opensdk.AdView

import org.prebid.mobile.api.rendering.BannerView

import se.soltavex.compose.colors
import se.soltavex.compose.Dimen
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMBannerAd
import se.soltavex.features.newsfeed.VMBannerHeader
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMVerticalSpaceDivider
import se.soltavex.features.newsfeed.widgets.BannerHeaderWidget
import se.soltavex.utils.dip
import se.soltavex.utils.dpToPx
import se.soltavex.utils.shouldUseCardView

import timber.log.Timber

object BannerWidget: VMItem.Widget {

    /**
     * Log tag shared by every Timber call in this object.
     */
    private const val TAG = "XandrBannerWidget"

    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier,
    ) {

        // Items that are not VMBannerAd render nothing.
        val item = vm as? VMBannerAd ?: return
        // Stays null until the provider has a loaded view; each newly emitted view recomposes this
        // function.
        val bannerView = item.adProvider
            .loadedBannerView
            .collectAsStateWithLifecycle()
            .value


        // Runs for every value, null included; when the view is fullscreen for item.banner, the
        // check below returns, so only this widget shows it.
        FullscreenBannerWidget.Content(adView = bannerView, item, modifier)

        if (bannerView != null && bannerView.isFSA(item.banner)) {
            // Already handled by the above code.
            return
        }

        // Visibility follows only whether a view is loaded, so the banner slot grows open
        // vertically once the first view arrives.
        AnimatedVisibility(
            visible = bannerView != null,
            enter = expandVertically(),
        ) {

            // AdView and BannerView share the header layout, null draws nothing, and any other
            // View is hosted as it is.
            when (bannerView) {
                is BannerView, is AdView -> {
                    Timber.tag(TAG).i("Banner decoration: ${item.decoration}")
                    Column(
                        modifier = Modifier.onGloballyPositioned {
                            // Reports the banner column's layout position to the item on each
                            // global positioning pass.
                            item.onGloballyPositioned(it)
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {

                        // A large spacer comes before the banner only when the next item is shown
                        // as a card; a null next item adds none.
                        if (item.nextItem?.showAsCard() == true) {
                            Widget(VMVerticalSpaceDivider.large)
                        }

                        // The creative id comes from the AdView response info or from the
                        // BannerView winning bid, and either may be null.
                        val vmBannerHeader = VMBannerHeader(
                            decoration = item.decoration,
                            creativeId = when (bannerView) {
                                is AdView -> {
                                    bannerView.adResponseInfo?.creativeId
                                }
                                is BannerView -> {
                                    bannerView.bidResponse.winningBid?.id
                                }
                                else -> "?"
                            }
                        )

                        BannerHeaderWidget.Content(
                            vmBannerHeader,
                            Modifier.fillMaxWidth()
                        )

                        // Hosting the view and its resume and pause are left to FullWidthBanner.
                        FullWidthBanner(vm = item, modifier = Modifier, adView = bannerView)

                        // TODO: refactor this code to avoid duplication
                        val type = item.newsfeedType
                        // A divider is drawn only in TOP and LATEST feeds, and only when
                        // dividerAfterItem returns one.
                        val isTopOrLatest = (
                                type == NewsfeedType.TOP || type == NewsfeedType.LATEST
                                )
                        if (isTopOrLatest) {
                            VMArticleTeaser.dividerAfterItem(item)?.let { divider ->
                                Widget(divider, modifier = Modifier.background(colors.background))
                            }
                        }
                    }
                }
                null -> {
                    // no-op
                }
                else -> {
                    // Any other banner view type is shown as it is.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {

                        if (item.nextItem?.showAsCard() == true) {
                            Widget(VMVerticalSpaceDivider.large)
                        }

                        // A new view instance gives a new AndroidView, so the factory runs again
                        // and detaches the view from any earlier parent before it is hosted.
                        key(bannerView) {
                            AndroidView(
                                factory = {
                                    (bannerView.parent as? ViewGroup)?.removeView(bannerView)
                                    bannerView
                                },
                                modifier = Modifier
                                    .onGloballyPositioned {
                                        // The same position reporting as the AdView and BannerView
                                        // branch, attached here to the hosted view itself.
                                        item.onGloballyPositioned(it)
                                    }
                                    .fillMaxWidth(),
                            )
                        }

                        // Tracking is registered for each new banner view and again on every
                        // resume. Nothing is undone on pause.
                        LifecycleResumeEffect(bannerView) {
                            item.adProvider.registerTracking(bannerView)
                            onPauseOrDispose {}
                        }

                        val type = item.newsfeedType
                        val isTopOrLatest = (
                                type == NewsfeedType.TOP || type == NewsfeedType.LATEST
                                )
                        // Same divider rule as above, but drawn without the background modifier.
                        if (isTopOrLatest) {
                            VMArticleTeaser.dividerAfterItem(item)?.let { divider ->
                                Widget(divider)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Centers the ad view in a full-width canvas-colored box and ties an AdView's resume and pause
     * to the lifecycle.
     */
    @Composable
    fun FullWidthBanner(
        vm: VMItem,
        modifier: Modifier,
        adView: View,
    ) {
        val context = LocalContext.current
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.canvas),
            contentAlignment = Alignment.Center,
        ) {
            // Keyed so that a replaced ad view gets a fresh factory call instead of reusing the
            // old host.
            key(adView) {
                AndroidView(
                    factory = {
                        (adView.parent as? ViewGroup)?.removeView(adView)
                        when (adView) {
                            // AdView is wrapped in a sized FrameLayout.
                            is AdView -> {
                                // Building the holder detaches the AdView, sizes the FrameLayout
                                // and adds the AdView to it, so itemView is ready to host.
                                FullWidthBannerHolder(
                                    FrameLayout(context),
                                    adView,
                                ).itemView
                            }
                            else -> {
                                // Views other than AdView are hosted without a sizing wrapper.
                                adView
                            }
                        }
                    },
                    modifier = modifier
                        .background(vm.backgroundColor())
                        .wrapContentSize(),
                )
            }
        }

        // Keyed on the ad view, so a new banner is resumed and the previous one paused. The
        // resume/pause calls follow the lifecycle, and the pause also runs when the banner leaves
        // composition.
        LifecycleResumeEffect(adView) {

            // Non-AdView views only log here.
            Timber.tag(TAG).d("AdView Resumed")
            (adView as? AdView)?.activityOnResume()

            onPauseOrDispose {
                Timber.tag(TAG).d("AdView Paused")
                (adView as? AdView)?.activityOnPause()
            }
        }
    }

    /**
     * Sizes the receiver for the AdView and adds the AdView to it, replacing any existing layout
     * params.
     */
    fun ViewGroup.resizeAndAddView(adView: AdView) {
        val width = run {
            // Width is the max content width in pixels minus dip(8); if dpToPx gives 1200 and
            // dip(8) gives 16, the width is 1184.
            var widthPx = (dpToPx(Dimen.mainContentMaxWidth.value.toInt()) - adView.context.dip(8))
            // Without the card layout, the width is replaced by the full screen width in pixels.
            if (adView.context.shouldUseCardView().not()) {
                widthPx = adView.context.resources.displayMetrics.widthPixels
            }
            widthPx
        }
        // Height follows the creative's own height, converted through dip.
        layoutParams = ViewGroup.LayoutParams(
            width,
            adView.context.dip(adView.creativeHeight),
        )
        // Index 0 places the AdView before any children already in the group.
        addView(adView, 0)

    }

    /**
     * Does all of its work in init, so itemView is set up as soon as the holder is built.
     */
    private class FullWidthBannerHolder(
        val itemView: View,
        adView: AdView,
    ) {

        /**
         * The AdView is detached first because addView fails for a view that already has a parent,
         * and the resize step is skipped if itemView is not a ViewGroup.
         */
        init {
            (adView.parent as? ViewGroup)?.removeView(adView)
            (itemView as? ViewGroup)?.resizeAndAddView(adView = adView)
        }
    }
}
