/*
 * Draws an empty full-width gap of fixed height between feed items. The default height is one
 * component space, and the shared large instance is twice that.
 */
package se.soltavex.features.newsfeed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import se.soltavex.compose.Dimen
import se.soltavex.compose.applyBackground

internal class VMVerticalSpaceDivider(
    val height: Dp = Dimen.componentSpace,
) : VMItem() {
    companion object {
        val height = Dimen.componentSpace * 2
        val large = VMVerticalSpaceDivider(height)
    }
    override val widget = object : Widget {
        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            // Throws a ClassCastException if this widget is asked to draw any other item type.
            vm as VMVerticalSpaceDivider

            // Background taken from the previous item so the space is not transparent.
            Spacer(
                Modifier
                    .applyBackground(vm.previousItem)
                    .fillMaxWidth()
                    .height(height),
            )
        }
    }
}
