/*
 * Exposes the shimmer placeholder as a VMItem widget that ignores its item and modifier.
 */
package se.soltavex.features.newsfeed.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.features.newsfeed.VMItem

object ShimmerTeaserWidget : VMItem.Widget {
    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier
    ) {
        ShimmerTeaser()
    }
}
