/*
 * Provides one shared widget that draws teaser header items and draws nothing for any other item
 * type.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMTeaserHeader

object TeaserHeaderWidget: VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The type check smart-casts vm for the content call, and any other item type gives no UI.
        if (vm is VMTeaserHeader) {
            TeaserHeaderWidgetContent(modifier, vm)
        }
    }
}
