/*
 * Renders a newsfeed ad slot in Compose, choosing between a full-width banner and a native ad from
 * whatever view the provider's banner flow emits. Content collects that flow. An AdView goes
 * through FullWidthBanner, which wraps it in a sized FrameLayout via FullWidthBannerHolder and
 * forwards resume and pause to it. Any other View is treated as a native ad, embedded directly and
 * registered for tracking on resume. Both paths draw a header carrying the ad's creative id and,
 * for TOP and LATEST listings, a divider. NativeAdHolder separately fills an inflated native
 * layout's text and image views from a NativeAdResponse.
 */
package se.soltavex.compose.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil3.compose.AsyncImage

import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.NativeAdResponse

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import se.soltavex.R
import se.soltavex.ads.NativeAndFullWidthAdProvider
import se.soltavex.compose.Dimen
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMBannerAnnons
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMNewsfeedAdPlaceholder
import se.soltavex.features.newsfeed.delegates.BannerHeaderWidget
import se.soltavex.utils.BackgroundSetter
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.dip
import se.soltavex.utils.dpToPx
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.utils.hide
import se.soltavex.utils.show

import timber.log.Timber

/**
 * Newsfeed widget whose single provider supplies the banner and native flows, the header label and
 * ad tracking for every slot it renders.
 */
class NativeOrFullWidthAdWidget(private val adProvider: NativeAndFullWidthAdProvider) : VMItem.Widget {
    /**
     * Used only as the Timber tag for the resume and pause log lines in FullWidthBanner.
     */
    private val TAG = "se.soltavex.compose.widget.NativeOrFullWidthAdWidget"

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws for any other VMItem type; after it, vm is smart-cast so
        // annonsBarDecoration, listingType and onGloballyPositioned are reachable.
        vm as VMNewsfeedAdPlaceholder

        // Because nulls are filtered out, bannerAd is null only until the first emission; after
        // that it holds the latest view, and each new view recomposes the slot.
        val bannerAd: View? by adProvider.bannerFlow.filterNotNull().collectAsStateWithLifecycle(null)

        // Branch order matters: AdView is itself a View, so it must be matched before the general
        // View branch or banners would be treated as native ads.
        when (val adView = bannerAd) {
            // If adView is an instance of AdView
            is AdView -> {
                // If it's a full width banner wrap the AdView in a holder
                Column(
                    modifier = Modifier.onGloballyPositioned { vm.onGloballyPositioned(it) },
                ) {
                    // The banner path takes the creative id straight from the AdView's own
                    // response info.
                    BannerHeaderWidget.Content(
                        VMBannerAnnons(
                            adProvider.headerLabel(),
                            vm.annonsBarDecoration,
                            adView.adResponseInfo.creativeId
                        ),
                        Modifier
                    )

                    // The same vm feeds the background tint, while the column above reports the
                    // slot's position.
                    FullWidthBanner(vm, Modifier, adView)

                    // Only TOP and LATEST listings get a divider, and only when dividerAfterItem
                    // returns one.
                    if (vm.listingType == NewsfeedType.TOP || vm.listingType == NewsfeedType.LATEST){
                        VMArticleTeaser.dividerAfterItem(vm)?.let { it.Widget(Modifier) }
                    }
                }
            }
            // If adView is a view it's a native ad
            is View -> {
                Column(Modifier) {
                    // Blocks until the native ad flow emits its first response
                    val creativeId = runBlocking { adProvider.nativeFlow.first()?.adResponseInfo?.creativeId } ?: ""

                    // If the first native response is null or has no response info, the header
                    // receives an empty creative id.
                    BannerHeaderWidget.Content(
                        VMBannerAnnons(
                            adProvider.headerLabel(),
                            vm.annonsBarDecoration,
                            creativeId
                        ),
                        Modifier
                    )

                    // The cast requires the composition's context to be an Activity itself; a
                    // wrapping context would throw here.
                    val activity = LocalContext.current as Activity
                    // Keying on the view discards the AndroidView when a different ad view
                    // arrives, so the factory, which runs once per key, builds around the new view
                    // instead of keeping the old one.
                    key(adView) {
                        // The factory detaches the view from any earlier parent first, since a
                        // View can have only one parent and adding it again would throw
                        // IllegalStateException.
                        AndroidView(
                            factory = {
                                (adView.parent as? ViewGroup)?.removeView(adView)
                                adView
                            },
                            modifier = Modifier
                                .onGloballyPositioned { vm.onGloballyPositioned(it) }
                                .background(Color(BackgroundSetter.tint(activity, vm)))
                                .fillMaxWidth()
                        )
                    }

                    // Keyed on the ad view, so tracking is registered for a new ad view and again
                    // on every resume; nothing is undone on pause.
                    LifecycleResumeEffect(adView) {
                        adProvider.registerAdTracking(adView)

                        onPauseOrDispose { }
                    }
                    if (vm.listingType == NewsfeedType.TOP || vm.listingType == NewsfeedType.LATEST){
                        VMArticleTeaser.dividerAfterItem(vm)?.let { it.Widget(Modifier) }
                    }
                }
            }
            // If adView is null return
            else -> {}
        }
    }

    /**
     * Hosts the AdView inside a FullWidthBannerHolder container and ties the banner's activity
     * callbacks to the composition's lifecycle.
     */
    @Composable
    fun FullWidthBanner(vm: VMItem, modifier: Modifier, adView: AdView) {
        val activity = LocalContext.current as Activity
        key(adView) {
            AndroidView(
                factory = {
                    (adView.parent as? ViewGroup)?.removeView(adView)

                    val frameLayout = FrameLayout(activity)
                    val bannerHolder = FullWidthBannerHolder(frameLayout, adView)

                    bannerHolder.itemView
                },
                modifier = modifier
                    .background(Color(BackgroundSetter.tint(activity, vm)))
                    .fillMaxWidth()
                    .wrapContentHeight()
            )
        }

        // Forwards lifecycle to the banner so it pauses with the screen; keyed on the AdView, so
        // a new banner is resumed and the previous one paused.
        LifecycleResumeEffect(adView) {
            Timber.tag(TAG).d("AdView Resumed")
            adView.activityOnResume()

            onPauseOrDispose {
                Timber.tag(TAG).d("AdView Paused")
                adView.activityOnPause()
            }
        }
    }

    /**
     * The init block detaches the ad from any previous parent, then sizes itemView and inserts the
     * ad; if itemView is not a ViewGroup, the ad is never added.
     */
    private class FullWidthBannerHolder(val itemView: View, adView: AdView) {
        init {
            (adView.parent as? ViewGroup)?.removeView(adView)
            (itemView as? ViewGroup)?.resizeAndAddView(adView)
        }

        fun ViewGroup.resizeAndAddView(adView: AdView) {
            // The width is the content max width minus the dip(8) result; for example, if dpToPx
            // returns 1200 and dip(8) returns 16, maxWidth is 1184.
            val maxWidth = (dpToPx(Dimen.mainContentMaxWidth.value.toInt())) - adView.context.dip(8)
            // When the use_card_view resource is true, the container is capped at maxWidth;
            // otherwise it spans the full display width in pixels.
            val adWidth: Int = when (adView.context.resources.getBoolean(R.bool.use_card_view)) {
                true -> maxWidth
                else -> adView.context.resources.displayMetrics.widthPixels
            }
            // The layout params go on the container, not on the ad; the height comes from the ad's
            // creativeHeight passed through dip.
            layoutParams = ViewGroup.LayoutParams(adWidth, adView.context.dip(adView.creativeHeight))
            // Index 0 places the ad before any other children of the container.
            addView(adView, 0)
        }
    }

    /**
     * Looks up the four child views once; a missing id makes construction fail, because the
     * results are stored in non-null properties.
     */
    class NativeAdHolder(val item: View) {
        val imageCompose: ComposeView = item.findViewById(R.id.imageCompose)
        val title: TextView = item.findViewById(R.id.title)
        val description: TextView = item.findViewById(R.id.description)
        val sponsor: TextView = item.findViewById(R.id.sponsor)

        fun update(
            context: Context,
            ad: NativeAdResponse,
            decoration: VMDecoration? = null,
            titleTextStyle: Int,
            it: View
        ) {
            // The holder is read from the tag of the passed view rather than from this instance,
            // so that tag must hold a NativeAdHolder or the cast throws.
            val adView = it.getTag(R.id.view_holder) as NativeAdHolder
            // The same colour is used for the title, description and sponsor lines.
            val color = getColor(context, decoration, R.color.text_primary)

            adView.title.apply {
                // A null title returns early and leaves the view's previous text in place.
                val titleText = ad.title ?: return@apply
                setLineSpacing(
                    context.getLineSpacingExtraFromStyle(TextStyleUtils.getTextStyle(decoration, titleTextStyle)),
                    1f
                )
                text = TextStyleUtils.applyTextStyle(
                    titleText,
                    decoration,
                    titleTextStyle,
                    color,
                    context as Activity
                )
            }
            adView.description.apply {
                val descriptionText = ad.description
                // Description is shown only when non-empty and hidden otherwise, so a reused
                // layout never keeps stale text visible.
                if (!descriptionText.isNullOrEmpty()) {
                    show()
                    setLineSpacing(
                        context.getLineSpacingExtraFromStyle(TextStyleUtils.getTextStyle(decoration, R.style.body)),
                        1f
                    )
                    text = TextStyleUtils.applyTextStyle(
                        descriptionText,
                        decoration,
                        R.style.body,
                        color,
                        context as Activity
                    )
                } else {
                    hide()
                }
            }

            adView.sponsor.apply {
                // As with the title, a null sponsor leaves the sponsor view untouched.
                val sponsorText = ad.sponsoredBy ?: return@apply
                setLineSpacing(
                    context.getLineSpacingExtraFromStyle(TextStyleUtils.getTextStyle(decoration, R.style.overline)),
                    1f
                )
                // With sponsoredBy "X", the text becomes the ad_native_advertiser string followed
                // by " | X".
                text = TextStyleUtils.applyTextStyle(
                    context.getString(R.string.ad_native_advertiser) + " | " + sponsorText,
                    decoration,
                    R.style.overline,
                    color,
                    context as Activity
                )
            }

            // Each update replaces the ComposeView's content; a null image URL leaves the area
            // empty.
            adView.imageCompose.setContent {
                ad.imageUrl?.let { url ->
                    AsyncImage(
                        model = url,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}
