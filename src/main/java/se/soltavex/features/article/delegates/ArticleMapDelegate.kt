/*
 * Renders VMArticleMap items as a Compose lite map, padded from the item and centred on its
 * location. The optional zoom is converted to Float, so a missing zoom stays null. One shared
 * object serves every map item.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.compose.GoogleMapScreenLite
import se.soltavex.compose.applyPadding
import se.soltavex.features.article.VMArticleMap
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

object ArticleMapDelegate : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMArticleMap
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        val data = vm as VMArticleMap
        GoogleMapScreenLite(
            modifier = Modifier.applyPadding(vm),
            location = data.location,
            zoom = data.vmMap.zoom?.toFloat()
        )
    }
}
