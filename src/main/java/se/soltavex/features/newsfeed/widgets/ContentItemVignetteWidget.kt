/*
 * Implements VMItem.Widget for vignettes: Content casts the item to VMVignette and passes it,
 * along with the modifier, to ContentItemVignetteContent.
 */
package se.soltavex.features.newsfeed.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMVignette

internal object ContentItemVignetteWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Only vignette items are rendered; anything else draws nothing
        val liveItem = vm as? VMVignette ?: return
        ContentItemVignetteContent(modifier = modifier, vm = liveItem)
    }

}
