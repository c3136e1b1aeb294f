/*
 * Hands list items that are VMPremiumInformationBox to the Compose screen
 * ArticlePremiumInformationBoxScreen, together with the delegate's eventTracker.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMPremiumInformationBox
import se.soltavex.views.VMAdapterDelegate

class ArticlePremiumInformationBoxDelegate(
): VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMPremiumInformationBox
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Valid only because isForViewType accepted this item.
        val box = vm as VMPremiumInformationBox
        ArticlePremiumInformationBoxScreen(box, eventTracker)
    }
}
