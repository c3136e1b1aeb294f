/*
 * Renders a newsfeed date header as a full-width, uppercase text band on the secondary canvas
 * colour, centred vertically within a minimum height.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMDateHeader
import se.soltavex.features.newsfeed.VMItem

object DateHeaderWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The unchecked cast throws ClassCastException for any other item type, so this widget
        // must only be bound to date header items.
        val header = vm as VMDateHeader
        // Background comes before padding so the colour also fills the padded margin, and
        // wrapContentHeight comes last so the text is centred within the minimum height.
        Text(
            modifier = modifier
                .background(colors.canvasSecondary)
                .heightIn(min = Dimen.minDateHeaderHeight)
                .fillMaxWidth()
                .padding(
                    vertical = Dimen.componentSpace,
                    horizontal = Dimen.articleListItemMarginLarge
                )
                .wrapContentHeight(Alignment.CenterVertically),
            color = colors.text,

            style = App.typography.h7,
            text = header.text.uppercase(),
        )
    }
}
