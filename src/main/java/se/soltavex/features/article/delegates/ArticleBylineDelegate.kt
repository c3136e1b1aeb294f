/*
 * Routes VMArticleByline items of an article list to ArticleBylineScreen, which also receives
 * eventTracker.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleByline
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

object ArticleBylineDelegate : VMAdapterDelegate() {
    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMArticleByline
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException for any item that isForViewType did not accept.
        ArticleBylineScreen(vm as VMArticleByline, eventTracker)
    }
}
