package se.soltavex.features.omnimer.salesposter.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSalesPosterErrorItem
import se.soltavex.features.newsfeed.VMItem

internal object SalesPosterErrorWidget : VMItem.Widget {

    // The modifier is not applied; the screen lays itself out.
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException for any item that is not a VMSalesPosterErrorItem, so
        // bind only those.
        SalesPosterErrorScreen(vm as VMSalesPosterErrorItem)
    }

}
