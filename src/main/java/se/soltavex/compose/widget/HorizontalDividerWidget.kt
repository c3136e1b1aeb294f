/*
 * Draws a full-width horizontal divider, centred in a Box, for a feed item. The Box gets further
 * modifiers from the item through the apply extension. The divider colour comes from
 * getDecorationStyleOrDefault, given the theme's outlineSubtlest colour and the item's decoration.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.newsfeed.VMItem

object HorizontalDividerWidget : VMItem.Widget {
    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier
    ) = Box(
        modifier = Modifier.fillMaxWidth().apply(vm),
        contentAlignment = Alignment.Center
    ) {
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = colors.outlineSubtlest.getDecorationStyleOrDefault(vm.decoration)
        )
    }
}
