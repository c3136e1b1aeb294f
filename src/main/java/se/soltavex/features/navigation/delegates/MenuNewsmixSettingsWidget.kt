/*
 * Makes a drawer menu row clickable so that a tap opens the news mix screen through an activity
 * extension that requires account access. The base widget draws the row itself.
 */
package se.soltavex.features.navigation.delegates

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import se.soltavex.features.navigation.navigateToNewsMixWithSPiDAccessRequired
import se.soltavex.features.newsfeed.VMItem

object MenuNewsmixSettingsWidget : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        val context = LocalContext.current
        // When the context is not an Activity, this is null and the tap does nothing.
        val activity = context as? Activity

        // The lambda is keyed on the activity, so it is rebuilt only when the activity changes.
        val clickCallback = remember(activity) {
            {
                activity?.navigateToNewsMixWithSPiDAccessRequired()

                Unit
            }
        }

        super.Content(vm, modifier.clickable(onClick = clickCallback))
    }
}
