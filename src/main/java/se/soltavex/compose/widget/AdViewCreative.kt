/*
 * Sorts ad views by their AppNexus creative width into full-screen, panorama, or sticky
 * (full-screen at the sticky-top position). A view that is not an AdView is never any of these.
 */
package se.soltavex.compose.widget

import android.view.View
import com.appnexus.opensdk.AdView
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.BannerPosition

/**
 * A null banner passes the banner test in isFSA, so the width alone decides.
 */
private val fsaCreativeWidths = listOf(1080, 1920, 371)

private const val panoramaCreativeWidth = 320

/**
 * A full-screen creative: an AppNexus view whose creative has one of the full-screen widths that
 * the banner supports. Any other view is not.
 */
internal fun View.isFSA(banner: AdBanner? = null): Boolean =
    (this as? AdView)?.creativeWidth in fsaCreativeWidths && banner?.supportsFSACreativeId() != false

/**
 * A panorama creative: an AppNexus view whose creative is 320 wide.
 */
internal val View.isPanorama: Boolean
    get() = (this as? AdView)?.creativeWidth == panoramaCreativeWidth

/**
 * A full-screen creative placed at the sticky top position scrolls with the list.
 */
internal fun View.isSticky(banner: AdBanner): Boolean =
    isFSA(banner) && banner.rules.position == BannerPosition.stickyTop
