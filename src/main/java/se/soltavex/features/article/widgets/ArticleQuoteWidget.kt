package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.features.article.VMArticleQuote
import se.soltavex.features.newsfeed.VMItem

object ArticleQuoteWidget : VMItem.Widget {
    @Composable override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException if this widget receives any VMItem that is not a
        // VMArticleQuote.
        ArticleQuoteContent( quote = vm as VMArticleQuote,
                             modifier = modifier )
    }
}
