/*
 * Shows the shimmer placeholder as a feed widget, ignoring both the item and the modifier.
 */
package se.soltavex.features.newsfeed.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMItem

object ShimmerTeaserWidget : VMItem.Widget {

	@Composable
	override fun Content(vm: VMItem, modifier: Modifier) {
		ShimmerTeaser()
	}
}
