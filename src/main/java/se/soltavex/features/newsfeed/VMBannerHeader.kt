/*
 * Models an ad label header with an optional decoration and creative id. Its clicks are tracked as
 * a Button named Ad Label.
 */
package se.soltavex.features.newsfeed

import se.soltavex.features.newsfeed.widgets.BannerHeaderWidget

data class VMBannerHeader(
    override val decoration: VMDecoration? = null,
    val creativeId: String?
) : VMItem() {
    override val widget: Widget = BannerHeaderWidget

    override val trackClickEvents: Boolean = true

    override val trackingUIElementType: String = "Button"

    override fun trackingUIElementName(): String = "Ad Label"
}
