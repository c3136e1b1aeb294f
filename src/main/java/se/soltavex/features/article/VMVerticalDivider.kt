package se.soltavex.features.article

import se.soltavex.compose.widget.VerticalDividerWidget
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem

/**
 * View model used to represent a vertical divider.
 * @param widget Override the renderer for this view model. Defaults to [VerticalDividerWidget]
 * @param decoration Optional decoration for this view model.
 */
data class VMVerticalDivider(
    override val widget: Widget = VerticalDividerWidget,
    override val decoration: VMDecoration? = null
): VMItem()
