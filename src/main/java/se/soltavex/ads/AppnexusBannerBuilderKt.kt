/*
 * Extension helpers used by AppnexusBannerBuilder. One converts the app's ad sizes into the SDK's
 * size list. The other attaches a one-shot layout listener that stretches each child of an ad view
 * to the ad view's own size.
 */
@file:JvmName("AppnexusBannerBuilderKt")

package se.soltavex.ads

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import se.soltavex.sdk.api.data.AdSize
import se.soltavex.utils.children
import timber.log.Timber
import com.appnexus.opensdk.AdSize as AppnexusAdSize

/**
 * Keeps order and count, so an empty list gives an empty ArrayList.
 */
internal fun List<AdSize>.toAdSizeArray() =
    ArrayList(map { AppnexusAdSize(it.width, it.height) })

internal fun AdView.constraintAdToContainer() {
    addOnLayoutChangeListener(
        object : View.OnLayoutChangeListener {
            private val TAG = "AdView.OnLayoutChangeListener"
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The receiver must be both a ViewGroup and a BannerAdView, or these casts throw
                // ClassCastException.
                children((this@constraintAdToContainer as ViewGroup)).forEach {
                    val bannerAdView = this@constraintAdToContainer as BannerAdView
                    Timber.tag(TAG).d("AdView ${bannerAdView.inventoryCode} size (${bannerAdView.width},${bannerAdView.height})")
                    Timber.tag(TAG).d("AdView's WebView size (${it.width},${it.height})")
                    (it as? WebView)?.apply {
                        settings.useWideViewPort = true
                        settings.loadWithOverviewMode = true
                    }
                    val (isHeightDifferent, isWidthDifferent) =
                        (it.height != bannerAdView.height) to (it.width != bannerAdView.width)
                    if (isHeightDifferent || isWidthDifferent) {
                        Timber.tag(TAG).d("Resizing the WebView...")
                        // Posted so the new layout params apply after the current layout pass. For
                        // a 320x50 banner holding a 300x250 view, the view becomes 320x50, using
                        // the banner size read when the post runs.
                        it.post {
                            val bannerAdView = this@constraintAdToContainer
                            it.layoutParams = FrameLayout.LayoutParams(bannerAdView.width, bannerAdView.height)
                        }
                    }
                }
                // Removing the listener makes this run only on the first layout change after
                // attachment.
                removeOnLayoutChangeListener(this)
            }
        }
    )
}
