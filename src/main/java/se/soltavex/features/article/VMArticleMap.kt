/*
 * Holds a map block in an article as a list item and draws it with GoogleMapScreenLite. The item
 * keeps the raw VMMap, the article stats and a map resource index. The map's centre is built again
 * from VMMap on every read.
 */
package se.soltavex.features.article

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.model.LatLng
import se.soltavex.compose.GoogleMapScreenLite
import se.soltavex.compose.apply
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMMap
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.stats.ArticleStats

data class VMArticleMap(
    val mapResourceIndex: Int,
    val articleStats: ArticleStats,
    val vmMap: VMMap,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?
) : VMItem() {
    // A location is only available when latitude, longitude and zoom are all set
    val location get() = if (vmMap.lat != null && vmMap.lng != null && vmMap.zoom != null)
        /**
         * The !! assertions hold because of the null checks just above. If lat and lng are set but
         * zoom is null, no location is given.
         */
        LatLng(vmMap.lat!!, vmMap.lng!!)
    else null
    override val widget = object : Widget {
        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            // This cast throws ClassCastException if any other VMItem is passed in, so this widget
            // must only get VMArticleMap instances.
            vm as VMArticleMap
            // Zoom becomes a Float, or stays null when the map has none.
            GoogleMapScreenLite(
                modifier = modifier.apply(vm),
                location = vm.location,
                zoom = vm.vmMap.zoom?.toFloat()
            )
        }
    }
}
