/*
 * Renders a feed item as a blank vertical gap: a Spacer that fills the available height and is 8
 * dp wide, with the item's own modifier settings chained between those two.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.soltavex.compose.apply
import se.soltavex.features.newsfeed.VMItem

object VerticalDividerWidget: VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        Spacer(
            Modifier
                .fillMaxHeight()
                .apply(vm)
                .width(8.dp)
        )
    }
}
