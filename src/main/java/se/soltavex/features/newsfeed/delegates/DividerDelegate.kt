/*
 * Draws divider feed items in Compose. It picks fixed empty spacing or a thin horizontal line
 * according to the item's layout resource id.
 */
package se.soltavex.features.newsfeed.delegates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import se.soltavex.R
import se.soltavex.features.newsfeed.VMDivider
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

/**
 * Empty spacing or a horizontal line between feed items, depending on the divider layout
 */
object DividerDelegate : VMAdapterDelegate() {
  /**
   * Matches only VMDivider items, which Content then casts unchecked.
   */
  override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
    return items[position] is VMDivider
  }

  @Composable
  override fun Content(vm: VMItem, modifier: Modifier) {
    val divider = vm as VMDivider
    // Any layout id other than these three draws nothing.
    when (divider.layout) {
      // The large spacer is a square twice the component_space dimension, and the small one is a
      // square of exactly one.
      R.layout.item_divider_large_view -> Box(modifier.size(dimensionResource(R.dimen.component_space) * 2))
      R.layout.item_divider_small_view -> Box(modifier.size(dimensionResource(R.dimen.component_space)))
      R.layout.line_divider -> {
        // A set lineColour is read as an ARGB int; null uses the divider colour resource.
        val screenColor = divider.lineColour?.let { Color(it) } ?: colorResource(R.color.divider)
        // Grouped items get a transparent backing, while standalone items paint the primary
        // background.
        val listColor = if (vm.isInAGroup()) {
          Color.Transparent
        } else {
          colorResource(R.color.background_primary)
        }
        // Background comes before padding, so the list colour fills the horizontal margins and the
        // line is drawn only between them.
        Divider(
          modifier = modifier
            .background(listColor).padding(horizontal = dimensionResource(R.dimen.article_list_item_margin_large)),
          color = screenColor
        )
      }
    }
  }
}
