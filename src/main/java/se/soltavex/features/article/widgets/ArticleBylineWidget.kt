package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.features.article.VMArticleByline
import se.soltavex.features.newsfeed.VMItem

internal object ArticleBylineWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Only a VMArticleByline may reach this widget; other VMItem types make the cast throw.
        ArticleBylineContent(vm as VMArticleByline, modifier)
    }
}
