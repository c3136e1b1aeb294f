/*
 * Claims VMArticleQuote items and draws them through the Compose ArticleQuoteScreen. Content casts
 * the item, so any other VMItem passed in throws.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.features.article.VMArticleQuote
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleQuoteDelegate : VMAdapterDelegate() {
    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMArticleQuote

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        ArticleQuoteScreen(quote = vm as VMArticleQuote)
    }
}
