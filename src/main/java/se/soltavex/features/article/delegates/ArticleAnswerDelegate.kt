/*
 * Routes VMArticleAnswer items of an article list to ArticleAnswerScreen: isForViewType selects
 * them and Content renders them.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleAnswer
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

object ArticleAnswerDelegate : VMAdapterDelegate() {
    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMArticleAnswer
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException for any item that isForViewType did not accept.
        ArticleAnswerScreen(vm as VMArticleAnswer)
    }
}
