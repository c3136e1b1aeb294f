package se.soltavex.features.omnimer.salesposter.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSalesPosterArticleHeaderScrollItem
import se.soltavex.features.newsfeed.VMItem

internal object SalesPosterArticleHeaderScrollItemWidget : VMItem.Widget {

    // The modifier is not applied; the screen lays itself out.
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException for any other item type, so bind this widget only to
        // VMSalesPosterArticleHeaderScrollItem.
        SalesPosterArticleHeaderScrollScreen(vm as VMSalesPosterArticleHeaderScrollItem)
    }

}
