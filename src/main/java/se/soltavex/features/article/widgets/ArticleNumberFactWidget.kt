package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMNumberFact
import se.soltavex.features.newsfeed.VMItem

object ArticleNumberFactWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException unless this widget only receives VMNumberFact items.
        ArticleNumberFactContent(
            modifier,
            vm as VMNumberFact,
        )
    }
}
