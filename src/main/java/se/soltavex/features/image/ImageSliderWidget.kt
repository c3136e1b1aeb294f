/*
 * Renders a news-feed item as an image slider when it is a VMSliderImage; any other item draws
 * nothing.
 */
package se.soltavex.features.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMItem

object ImageSliderWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        if (vm is VMSliderImage) {
            ImageSlider(vm.images)
        }
    }
}
