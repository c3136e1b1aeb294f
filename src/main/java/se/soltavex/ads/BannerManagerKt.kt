/*
 * Adds a sticky sponsor banner header to a lazy list, and converts SDK colors to Compose colors.
 * The header is added only when a manager is given and it reports a SPONSOR banner. The header
 * then reads the manager's banner flow with lifecycle awareness and hosts the matching Android
 * view through AndroidView.
 */
package se.soltavex.ads

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import se.soltavex.sdk.api.data.Color

@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.stickyBanner(bannerManager: BannerManager?) {
    bannerManager?.takeIf{ it.hasBanner(BannerManager.AdPlacement.SPONSOR) }?.apply {
        stickyHeader {
            // Takes the first SPONSOR entry from the latest emitted list; if there is none, or it
            // has no view, the header renders nothing.
            val bannerData = bannerFlow.collectAsStateWithLifecycle().value.firstOrNull{ it.placement == BannerManager.AdPlacement.SPONSOR }
            val v = bannerData?.view ?: return@stickyHeader
            // Keyed on the view, so a new banner view produces a new factory lambda.
            val vf = remember(v) {
                { _: Context ->
                    // The banner view may still be attached elsewhere; detach it before AndroidView adopts it
                    val parent = v.parent
                    if (parent is ViewGroup) {
                        parent.removeView(v)
                    }
                    v
                }
            }

            AndroidView(modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
                factory = vf
            )
        }
    }
}

/**
 * Uses the integer-channel overload with alpha fixed at 255, so the result is always fully opaque.
 */
fun Color.toComposeColor() = ComposeColor(this.red, this.green, this.blue, 255)
