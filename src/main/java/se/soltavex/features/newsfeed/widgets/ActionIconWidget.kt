package se.soltavex.features.newsfeed.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMAction
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.data.ActionsItem
import se.soltavex.sdk.api.data.AdInfoAction
import se.soltavex.sdk.api.data.FollowAction

/**
 * Widget for action icons of view model items in the feed.
 *
 * Supported actions:
 * - **[FollowAction]**: Shows the follow icon.
 * - **[AdInfoAction]**: Shows the ad info icon.
 * - **[ActionsItem.Unknown]**: Renders nothing.
 *
 * @see VMAction View model for action items
 */
object ActionIconWidget : VMItem.Widget {
  @Composable
  override fun Content(vm: VMItem, modifier: Modifier) {
    // Items that are not a VMAction return before the Box, so they emit no layout and the modifier
    // is never applied.
    val item = vm as? VMAction ?: return
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
      when (val action = item.action) {
        is FollowAction -> {
          FollowIcon(item, action)
        }

        is AdInfoAction -> {
          AdInfoIcon(item, action)
        }

        // Unknown actions still emit the empty Box, so any size or padding in the modifier keeps
        // taking space.
        ActionsItem.Unknown -> {}
      }
    }
  }
}
