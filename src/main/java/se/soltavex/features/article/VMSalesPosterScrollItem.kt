/*
 * Holds one scrolling sales poster entry: image, title, text, button-text choices and an optional
 * buy button, plus the item type T and occurrence number to scroll to next;
 * SalesPosterScrollItemWidget draws it unless another widget is given.
 */
package se.soltavex.features.article

import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.omnimer.salesposter.widget.SalesPosterScrollItemWidget
import se.soltavex.features.salesposter.SalesPosterResource

data class VMSalesPosterScrollItem<T : VMItem>(
    val imageResource: SalesPosterResource,
    val title: String,
    val text: String,
    val showDefaultButtonText: Boolean,
    val remoteButtonText: String?,
    val scrollToNextItemOfType: Class<T>,
    val scrollToNextItemTypeOccurrence: Int,
    val showBuyButton: Boolean = false,
    override val decoration: VMDecoration?,
    override val widget: VMItem.Widget = SalesPosterScrollItemWidget,
) : VMItem()
