/*
 * Renders a search-results section header as a single full-width text row on the secondary canvas
 * colour, titled from a string resource that the item supplies.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.search.VMSearchHeader

object SearchHeaderWidget: VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // If an item of any other type reaches this widget, this cast throws ClassCastException.
        val searchHeader = vm as VMSearchHeader
        // Modifier order matters here: the background is drawn before padding, so it covers the
        // padded area. heightIn keeps the row at least 36dp tall, and wrapContentHeight centres
        // the text vertically when the row is taller than the text.
        Text(
            modifier = modifier
                .background(colors.canvasSecondary)
                .heightIn(min = 36.dp)
                .fillMaxWidth()
                .padding(horizontal = Dimen.articleListItemMarginLarge, vertical = Dimen.componentSpace)
                .wrapContentHeight(Alignment.CenterVertically),
            text = stringResource(id = searchHeader.titleRes),
            color = colors.text,
            style = App.typography.h5
        )
    }
}
