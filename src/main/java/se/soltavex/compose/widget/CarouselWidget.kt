/*
 * Draws a carousel entry of the newsfeed by handing the whole view model to
 * CategoryOrTopicCarousel, stretched to full width over the colour returned by the item's
 * backgroundColor().
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.compose.CategoryOrTopicCarousel
import se.soltavex.features.newsfeed.VMItem

internal object CarouselWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        CategoryOrTopicCarousel(
            modifier = modifier
                .background(vm.backgroundColor())
                .fillMaxWidth(),
            data = vm,
        )
    }
}
