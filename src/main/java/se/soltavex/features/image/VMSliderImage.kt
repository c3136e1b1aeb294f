/*
 * News-feed item holding slide images, always rendered by ImageSliderWidget.
 */
package se.soltavex.features.image

import se.soltavex.features.article.SlideImage
import se.soltavex.features.newsfeed.VMItem

class VMSliderImage(
    val images: List<SlideImage>
) : VMItem() {
    override val widget: VMItem.Widget = ImageSliderWidget
}
