/*
 * Adapter delegate that claims VMArticleText items and draws them with ArticleTextScreen. The cast
 * in Content relies on the type check in isForViewType.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.features.article.VMArticleText
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleTextDelegate : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean = items[position] is VMArticleText

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        ArticleTextScreen(vm as VMArticleText)
    }
}
