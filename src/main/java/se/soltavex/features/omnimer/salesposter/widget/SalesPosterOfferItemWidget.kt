package se.soltavex.features.omnimer.salesposter.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSalesPosterOfferItem
import se.soltavex.features.newsfeed.VMItem

object SalesPosterOfferItemWidget : VMItem.Widget {
    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier,
    ) {
        // The cast throws ClassCastException when given any VMItem other than a
        // VMSalesPosterOfferItem.
        SalesPosterOfferItemScreen(
            vm = vm as VMSalesPosterOfferItem,
            modifier = modifier,
        )
    }
}
