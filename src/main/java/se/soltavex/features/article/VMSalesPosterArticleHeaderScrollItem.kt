/*
 * Holds a sales poster article header: title and text, three button text Ints, login state, an
 * optional article id and a scroll target.
 */
package se.soltavex.features.article

import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.omnimer.salesposter.widget.SalesPosterArticleHeaderScrollItemWidget

/**
 * T is bounded by VMItem, so scrollToNextItemOfType can only name a VMItem subclass.
 */
data class VMSalesPosterArticleHeaderScrollItem<T: VMItem>(
    val title: String,
    val text: String,
    val scrollButtonText: Int,
    val loginButtonText: Int,
    val buyButtonText: Int,
    val isLoggedIn: Boolean,
    val scrollToNextItemOfType: Class<T>,
    val scrollToNextItemTypeOccurrence: Int,
    val articleId: String?,
    override val decoration: VMDecoration?,
    override val widget: Widget = SalesPosterArticleHeaderScrollItemWidget,
) : VMItem()
