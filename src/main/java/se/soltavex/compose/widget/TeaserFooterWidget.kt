/*
 * Routes teaser-footer items to the shared footer renderer and draws nothing for any other item
 * type.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMTeaserFooter

internal object TeaserFooterWidget: VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        if (vm is VMTeaserFooter) {
            FooterWidgetContent(modifier, vm)
        }
    }

}
