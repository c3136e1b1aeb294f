/*
 * Newsfeed widget for the banner header item: every styling hook defers to the VMItem.Widget
 * defaults, and only Content is its own, drawing BannerHeaderContent.
 */
package se.soltavex.features.newsfeed.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import se.soltavex.features.newsfeed.VMBannerHeader
import se.soltavex.features.newsfeed.VMItem

object BannerHeaderWidget : VMItem.Widget {

    @Composable
    override fun Shimmer(item: VMItem, modifier: Modifier) {
        super.Shimmer(item, modifier)
    }

    override val cardBorderStroke: @Composable ((item: VMItem) -> BorderStroke?)?
        get() = super.cardBorderStroke

    override val cardElevation: Dp
        get() = super.cardElevation

    override fun forceNoCardStyle(item: VMItem): Boolean {
        return super.forceNoCardStyle(item)
    }

    override fun horizontalMargin(item: VMItem): Dp {
        return super.horizontalMargin(item)
    }

    override fun cornerRadius(item: VMItem): Dp? {
        return super.cornerRadius(item)
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException if this widget is given any item other than a
        // VMBannerHeader, so items must be mapped to widgets by matching type.
        BannerHeaderContent(modifier, vm as VMBannerHeader)
    }
}
