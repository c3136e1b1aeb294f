/*
 * Carries a sales poster error item: an optional image Int, text and button Ints, and decoration,
 * with SalesPosterErrorWidget as the default widget.
 */
package se.soltavex.features.article

import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.omnimer.salesposter.widget.SalesPosterErrorWidget

data class VMSalesPosterErrorItem(
    val imageResource: Int?,
    val text: Int,
    val button: Int,
    override val decoration: VMDecoration?,
    override val widget: Widget = SalesPosterErrorWidget,
) : VMItem()
