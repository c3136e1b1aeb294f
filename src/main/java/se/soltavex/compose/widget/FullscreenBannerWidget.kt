/*
 * Shows a loaded banner ad view inside Compose as a newsfeed widget, only while the view is
 * non-null and isFSA for the banner. Content reads the view from the ad provider's flow and picks
 * the top padding. Ad places the header and the ad either overlaid (sticky) or stacked, and
 * forwards resume and pause to AppNexus views. AdContent moves the view into a FrameLayout built
 * by Holder, whose layout listeners keep forcing the ad's descendants to MATCH_PARENT.
 * vm.translationAnimation is set when the AndroidView factory runs and is called with the negated
 * top offset each time the visibility container is positioned.
 */
package se.soltavex.compose.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import se.soltavex.features.newsfeed.VMBannerAd
import se.soltavex.features.newsfeed.VMBannerHeader
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMVerticalSpaceDivider
import se.soltavex.utils.children
import timber.log.Timber
import java.lang.ref.WeakReference

object FullscreenBannerWidget : VMItem.Widget {

    private const val TAG = "FullscreenBannerWidget"

    /**
     * A View can have only one parent, so the ad view is removed from any earlier parent before it
     * is added to this new full-size frame; otherwise addView would throw.
     */
    private class Holder(activity: Activity, val adView: View, vm: VMBannerAd) {
        val itemView = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The listener is registered before the ad view is added, so the first layout pass
            // already resizes the ad's children.
            constraintChildrenToMatch(this)
            clipToOutline = true
        }

        /**
         * Only sticky views get a callback, which moves the ad vertically. For other views it is
         * null, so the positioning callback in Content does nothing.
         */
        val scrollAnimation: ((Float) -> Unit)? = if (adView.isSticky(vm.banner)) { value ->
            adView.translationY = value
        } else null

        init {
            (adView.parent as? ViewGroup)?.removeView(adView)
            adView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            itemView.addView(adView)
        }
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        if (vm !is VMBannerAd) return
        val adView = vm.adProvider.loadedBannerView.collectAsStateWithLifecycle().value
        Content(adView, vm, modifier)
    }

    @Composable
    fun Content(adView: View?, vm: VMBannerAd, modifier: Modifier) {
        // The ad is translated by the negated top of the container within its parent. For example,
        // a container 120 px below its parent's top gives translationY = -120.
        AnimatedVisibility(
            visible = adView != null && adView.isFSA(vm.banner),
            modifier = Modifier.onGloballyPositioned { coordinates ->
                vm.translationAnimation?.invoke(-coordinates.boundsInParent().top)
            },
            enter = expandVertically(),
        ) {
            // The visible condition does not narrow adView inside this lambda, so null is checked
            // again here.
            if (adView == null) return@AnimatedVisibility

            // Takeover banners get no padding. Non-sticky ads get 28.dp. Sticky ads get the
            // divider height when the next item shows as a card, otherwise 0.dp.
            val padding = if (!vm.banner.isTakeover) {
                if (!adView.isSticky(vm.banner)) {
                    28.dp
                } else {
                    if (vm.nextItem?.showAsCard() == true) VMVerticalSpaceDivider.height else 0.dp
                }
            } else null

            Ad(vm, adView, if (padding != null) modifier.padding(top = padding) else modifier)
        }
    }

    @Composable
    fun Ad(vm: VMBannerAd, adView: View?, modifier: Modifier = Modifier) {
        adView ?: return
        // For sticky ads the header is drawn after the content in a Box, so it sits on top of it.
        // Otherwise a Column puts the header above the ad.
        if (adView.isSticky(vm.banner)) {
            Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                AdContent(vm, adView)
                AdHeader(vm, adView)
            }
        } else {
            Column(
                modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AdHeader(vm, adView)
                AdContent(vm, adView)
            }
        }
        // Keyed on adView, so a new view restarts the effect. It resumes on resume or entry, and
        // pauses on pause or when leaving composition. Only AppNexus views receive these calls.
        LifecycleResumeEffect(adView) {
            Timber.tag(TAG).d("AdView Resumed")
            (adView as? com.appnexus.opensdk.AdView)?.activityOnResume()

            onPauseOrDispose {
                Timber.tag(TAG).d("AdView Paused")
                (adView as? com.appnexus.opensdk.AdView)?.activityOnPause()
            }
        }
    }

    @Composable
    fun AdHeader(vm: VMBannerAd, adView: View, modifier: Modifier = Modifier) {
        // Takeover banners have no header.
        if (vm.banner.isTakeover) return
        // The creative id comes from the Prebid winning bid, then the AppNexus response, and falls
        // back to "?".
        val creativeId = (adView as? org.prebid.mobile.api.rendering.BannerView)?.bidResponse?.winningBid?.id
            ?: (adView as? com.appnexus.opensdk.AdView)?.adResponseInfo?.creativeId
            ?: "?"

        VMBannerHeader(creativeId = creativeId).also {
            it.contentSource = vm.contentSource
            it.newsfeedType = vm.newsfeedType
        }.Widget()
    }

    @Composable
    fun AdContent(vm: VMBannerAd, adView: View, modifier: Modifier = Modifier) {
        // Without an Activity, no ad is shown.
        val activity = LocalActivity.current ?: return
        // Keying on adView makes a new ad view rebuild the AndroidView, so the factory and Holder
        // run again for it.
        key(adView) {
            AndroidView(
                factory = { Holder(activity, adView, vm).also {
                    // The factory runs once per ad view, so this is set when the holder is
                    // created.
                    vm.translationAnimation = it.scrollAnimation
                }.itemView },
                modifier = Modifier.fillMaxSize().onGloballyPositioned { coordinates ->
                    vm.onGloballyPositioned(coordinates)
                }
            )
        }
    }

    private fun constraintChildrenToMatch(componentView: ViewGroup) {
        // The listener is kept in the view's tag so constraintToParent can find and remove it
        // later. This replaces any earlier tag.
        componentView.tag = View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            (view as ViewGroup).children.filterNot { it.isFriendlyObstruction() }.forEach {
                constraintToParent(it, view)
            }
        }
        componentView.addOnLayoutChangeListener(componentView.tag as View.OnLayoutChangeListener)
    }

    private fun constraintToParent(view: View, parent: ViewGroup) {
        if (view is WebView) {
            view.settings.useWideViewPort = true
            view.settings.loadWithOverviewMode = true
        }

        // On the first size mismatch the parent's listener is removed, so the check runs once per
        // level. The resize is posted so it runs after the current layout pass. A child ViewGroup
        // gets its own listener, and the process repeats one level deeper after its next layout.
        if (view.height != parent.height || view.width != parent.width) {
            // The parent can remove the OnLayout listener now
            (parent.tag as? View.OnLayoutChangeListener)?.let { parent.removeOnLayoutChangeListener(it) }

            view.post {
                Timber.tag(TAG).d("Resizing the banner's child view")
                // If the view has no layout params, they stay null.
                view.layoutParams = view.layoutParams?.apply {
                    width = FrameLayout.LayoutParams.MATCH_PARENT
                    height = FrameLayout.LayoutParams.MATCH_PARENT
                }
                (view as? ViewGroup)?.let {
                    constraintChildrenToMatch(it)
                }
            }
        } else {
            // The view already matches its parent, so continue with its children
            (view as? ViewGroup)?.children?.filterNot { it.isFriendlyObstruction() }?.forEach {
                constraintToParent(it, view)
            }
        }
    }

    /**
     * Returns true only for an AppNexus AdView whose friendly obstruction list holds a reference
     * to itself; cleared references map to null. Any other view returns false.
     */
    private fun View.isFriendlyObstruction(): Boolean {
        return (this as? com.appnexus.opensdk.AdView)?.friendlyObstructionList?.map {
            (it as WeakReference<View>).get()
        }?.contains(this) ?: false
    }

}
