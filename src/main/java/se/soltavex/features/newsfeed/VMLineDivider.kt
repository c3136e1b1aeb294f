/*
 * Draws a horizontal rule between feed items as a column of three bands: a top spacer, the divider
 * line and a bottom spacer. Each band takes its background from a different item (the previous
 * item, this item and the next item), so the rule blends into its neighbours. The companion
 * factories set parentVM and choose the spacing: none, copied from the parent, or fixed large
 * padding for cluster teasers.
 */
package se.soltavex.features.newsfeed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import se.soltavex.compose.Dimen
import se.soltavex.compose.applyBackground
import se.soltavex.compose.colors

class VMLineDivider(
    val lineColor: @Composable () -> Color = { colors.outlineSubtlest },
    override val spacingInformation: VMSpacingInformation? = null,
    override val decoration: VMDecoration? = null,
) : VMItem() {
    override val widget: Widget = object : Widget {
        @Composable
        override fun Content(
            vm: VMItem,
            modifier: Modifier
        ) {
            // The widget expects to be handed a VMLineDivider, and this cast throws
            // ClassCastException for any other VMItem.
            vm as VMLineDivider
            Column {
                // With no spacingInformation every band height and the padding fall back to 0dp,
                // so only the line itself is visible.
                Spacer(
                    modifier = Modifier
                        .height(vm.spacingInformation?.topPadding ?: 0.dp)
                        .fillMaxWidth()
                        .applyBackground(vm.previousItem)
                )
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = vm.spacingInformation?.horizontalPadding ?: 0.dp)
                        .fillMaxWidth()
                        .applyBackground(vm),
                    color = lineColor()
                )
                // The bottom band is painted with nextItem's background, so the gap under the line
                // reads as part of the following item.
                Spacer(
                    modifier = Modifier
                        .height(vm.spacingInformation?.bottomPadding ?: 0.dp)
                        .fillMaxWidth()
                        .applyBackground(vm.nextItem)
                )
            }
        }
    }

    companion object {
        fun lineDivider(
            vm: VMItem? = null
        ): VMLineDivider {
            // No spacing is set, so all three bands collapse to the bare line.
            val div = VMLineDivider()
            div.parentVM = vm
            return div
        }

        /**
         * The divider reuses the parent's spacing, so its padding lines up with the item it
         * follows.
         */
        fun lineDividerWithBackground(vm: VMItem): VMLineDivider = VMLineDivider(spacingInformation = vm.spacingInformation).also {
            it.parentVM = vm
        }

        /**
         * Only the top and side padding are set, so bottomPadding stays unset and the bottom band
         * falls back to 0dp.
         */
        fun lineDividerForCluster(vm: VMArticleListTeaser) = VMLineDivider(
            spacingInformation = VMSpacingInformation(
                topPadding = Dimen.largeHorizontalPadding,
                leftPadding = Dimen.largeHorizontalPadding,
                rightPadding = Dimen.largeHorizontalPadding
            ),
            decoration = vm.decoration,
        ).also {
            it.parentVM = vm
        }
    }
}
