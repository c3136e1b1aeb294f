/*
 * Adapter delegate that claims list positions holding a VMSponsoredArticleDisclaimer and draws
 * them with the Compose ArticleDisclaimerScreen, not an inflated view.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSponsoredArticleDisclaimer
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

class ArticleDisclaimerDelegate : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMSponsoredArticleDisclaimer
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast relies on isForViewType having matched this item's type.
        ArticleDisclaimerScreen(vm as VMSponsoredArticleDisclaimer)
    }
}
