package se.soltavex.features.omnimer.salesposter.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSalesPosterScrollItem
import se.soltavex.features.newsfeed.VMItem

object SalesPosterScrollItemWidget : VMItem.Widget {
    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier,
    ) {
        // The cast throws ClassCastException when given any VMItem other than a
        // VMSalesPosterScrollItem.
        SalesPosterScrollItemContent(
            vm = vm as VMSalesPosterScrollItem,
            modifier = modifier,
        )
    }
}
