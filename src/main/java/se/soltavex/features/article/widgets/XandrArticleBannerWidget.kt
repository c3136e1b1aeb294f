/*
 * Renders a banner ad slot for an article item. The widget casts the item to VMArticleBanner and
 * collects its banner flow while the lifecycle is active. It shows nothing until the first
 * non-null BannerData arrives. It then expands the slot from the top whenever item.shouldShow
 * accepts that data. Inside, optional dividers wrap a header and a Crossfade keyed on the ad
 * state: Success embeds the ad's Android view, Failure shows a flat box, and every other state
 * shows a shimmering skeleton. Both placeholder boxes are sized from item.placeHolderSize in dp.
 */
package se.soltavex.features.article.widgets

import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import se.soltavex.ads.BannerManager
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.features.article.VMArticleBanner
import se.soltavex.features.newsfeed.VMBannerHeader
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.shimmerTheme

/**
 * Stateless singleton, so every banner item shares one widget instance, and all per-banner state
 * lives in the item and its flow.
 */
object XandrArticleBannerWidget: VMItem.Widget {

    @Composable
    override fun Content(item: VMItem, modifier: Modifier) {
        // The palette is read once here so the nested Box, Crossfade and placeholder lambdas all
        // use the same theme colors.
        val themeColors = colors
        Box(
            modifier
                .apply(item)
                .background(themeColors.canvas)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {

            // The cast throws if any other VMItem type reaches this widget; after it, item is
            // smart-cast so the banner-specific members below resolve.
            item as VMArticleBanner

            // Collect banner data with latest flow value
            val bannerData: State<BannerManager.BannerData?> = item.bannerFlow().collectAsStateWithLifecycle()

            // Only show banner once data has been collected
            bannerData.value?.let { _banner_data ->

                AnimatedVisibility(
                    visible = item.shouldShow(_banner_data),
                    enter = expandVertically(expandFrom = Alignment.Top, animationSpec = tween(250)),
                ) {

                    // The latest state value is re-read rather than reusing the captured
                    // _banner_data, so the body tracks newer emissions; a null value leaves the
                    // animated content empty.
                    val actualBannerData: BannerManager.BannerData = bannerData.value ?: return@AnimatedVisibility

                    Column(
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .animateContentSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {

                        // Divider before the banner, if any
                        item.onlyIfLoadedDividerBefore?.Widget(Modifier)

                        // A header model is built on each recomposition, with the article and its
                        // id assigned before Widget renders it.
                        VMBannerHeader(item.articleDecoration(), item.bannerId()).apply {
                            article = item.article
                            parentArticleId = item.article?.articleId
                        }.Widget(Modifier.fillMaxWidth())

                        // The ad, or a placeholder box of the same size
                        Crossfade(
                            targetState = actualBannerData.state,
                            animationSpec = tween(200),
                        ) { adState ->

                            when (adState) {

                                // Success needs a view to show; if the data carries none, this
                                // crossfade frame renders nothing.
                                BannerManager.AdState.Success -> {

                                    val view =
                                        actualBannerData.view ?: return@Crossfade

                                    // The factory runs when this AndroidView enters composition
                                    // and hands back the existing ad view instead of creating one,
                                    // so the same view object moves between hosts.
                                    AndroidView(
                                        factory = { _ctx ->
                                            // Detach the ad view from any previous parent before reuse
                                            val parent = view.getParent()
                                            if (parent is ViewGroup) {
                                                // An Android view can have only one parent, and
                                                // adding one that is still attached throws
                                                // IllegalStateException, so it is detached first.
                                                parent.removeView(view)
                                            }
                                            view
                                        },
                                        modifier = Modifier.wrapContentSize(),
                                    )
                                }

                                // On failure the slot keeps its reserved space. Both backgrounds
                                // cover the size-bounded area, and the later canvasSecondary one
                                // paints over skeletonOnBg.
                                BannerManager.AdState.Failure -> {

                                    // Without a placeholder size, a failed banner collapses to
                                    // nothing; with, say, 320 by 50, the box is 320.dp by 50.dp.
                                    val size =
                                        item.placeHolderSize ?: return@Crossfade

                                    Box(
                                        modifier = Modifier
                                            .background(themeColors.skeletonOnBg)
                                            .size(
                                                size.width.dp,
                                                size.height.dp
                                            )
                                            .background(themeColors.canvasSecondary),
                                    ) {}
                                }

                                else -> {

                                    // Inner box
                                    val size =
                                        item.placeHolderSize ?: return@Crossfade

                                    // Every state other than Success and Failure, such as loading,
                                    // gets a skeleton of the placeholder size. ShimmerBounds.View
                                    // computes the shimmer sweep relative to this box's own
                                    // bounds.
                                    Box(
                                        modifier = Modifier
                                            .size(
                                                size.width.dp,
                                                size.height.dp
                                            )
                                            .shimmer(
                                                rememberShimmer(
                                                    shimmerBounds = ShimmerBounds.View,
                                                    theme = shimmerTheme
                                                )
                                            )
                                            .background(themeColors.skeletonOnBg)
                                    )
                                    // End inner box

                                }
                            } // End adState
                        }

                        // The trailing divider is optional, like the leading one, and sits below
                        // the ad or placeholder inside the same animated column.
                        item.onlyIfLoadedDividerAfter?.Widget(Modifier)
                    } // End Column
                }
            }

        } // Outer Box
    }
}
