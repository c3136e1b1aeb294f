/*
 * Matches VMArticleVideo items in the list and renders each one through the composable
 * ArticleVideoScreen, passing the delegate's eventTracker along.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleVideo
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleVideoDelegate : VMAdapterDelegate() {
    override fun isForViewType(items: List<VMItem>, position: Int) =
        items[position] is VMArticleVideo

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        ArticleVideoScreen(vm as VMArticleVideo, eventTracker)
    }
}
