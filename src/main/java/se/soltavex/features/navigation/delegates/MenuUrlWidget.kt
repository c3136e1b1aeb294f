/*
 * Makes a drawer row open a URL item's address in ExternalUrlActivity when tapped, passing the
 * caller's modifier with a click handler added on to the base class content.
 */
package se.soltavex.features.navigation.delegates

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import se.soltavex.features.external.ExternalUrlActivity
import se.soltavex.features.navigation.VMDrawerUrl
import se.soltavex.features.newsfeed.VMItem

object MenuUrlWidget : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // This hard cast throws ClassCastException for any other item type, so only VMDrawerUrl
        // items may be routed here.
        val menuItem = vm as VMDrawerUrl
        val context = LocalContext.current

        super.Content(menuItem, modifier = modifier.clickable {
            // The context is captured during composition because LocalContext cannot be read
            // inside the click lambda.
            ExternalUrlActivity.openSimpleContent(
                context,
                menuItem.url,
                title = ""
            )
        })
    }
}
