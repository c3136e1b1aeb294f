/*
 * Models a discover-list section header as a list item holding only a title, drawn by one widget
 * object kept in the companion. Every header instance points at that same widget, which casts the
 * VMItem it is given back to this type and reads the title from it. The title is shown in a
 * full-width row of fixed height on the secondary background colour.
 */
package se.soltavex.features.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.features.newsfeed.VMItem

data class VMDiscoverCategoryHeader(
    val title: String,
) : VMItem()
{
    /**
     * All instances share this one widget, so it keeps no per-item state and reads everything from
     * its vm argument.
     */
    override var widget = CategoryHeaderWidget

    companion object
    {
        val CategoryHeaderWidget: Widget = object : Widget
        {
            @Composable
            override fun Content(vm: VMItem, modifier: Modifier)
            {
                // The cast is unchecked, so passing any other VMItem type here throws
                // ClassCastException.
                val header = vm as VMDiscoverCategoryHeader
                // requiredHeight keeps the row at 55 dp even when the parent's constraints ask for
                // a different height, so every header has the same height.
                Row(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.background_secondary))
                        .requiredHeight(55.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier.padding(start = Dimen.articleListItemMarginLarge),
                        text = header.title,
                        color = colorResource(R.color.text_primary),
                        style = App.typography.h3
                    )
                }
            }
        }
    }
}
