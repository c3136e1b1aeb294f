/*
 * Adapter delegate that claims list positions holding a VMSponsoredArticleByline and renders them
 * through the Compose sponsored-byline screen, casting the item after the type check has matched.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSponsoredArticleByline
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleSponsoredBylineDelegate: VMAdapterDelegate() {
    /**
     * The position is trusted to be in range, and only the element's runtime type decides the
     * match.
     */
    override fun isForViewType(items: List<VMItem>, position: Int): Boolean =
        items[position] is VMSponsoredArticleByline

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) =
        ArticleSponsoredBylineScreen(vm as VMSponsoredArticleByline)
}
