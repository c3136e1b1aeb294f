/*
 * Adapter delegate that matches list positions holding a VMArticleSubheading and draws them with
 * the Compose ArticleSubheadingScreen.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleSubheading
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleSubheadingDelegate : VMAdapterDelegate() {
    override fun isForViewType(items: List<VMItem>, position: Int): Boolean =
        items[position] is VMArticleSubheading

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast relies on isForViewType having matched this item first, and the supplied
        // modifier is not forwarded.
        ArticleSubheadingScreen(vm as VMArticleSubheading)
    }

}
