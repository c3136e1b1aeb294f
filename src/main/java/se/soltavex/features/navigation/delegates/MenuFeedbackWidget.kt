/*
 * Renders the send-feedback drawer entry through the base MenuItemWidget layout. On tap, it hands
 * the hosting Activity to the app configuration's sendFeedback.
 */
package se.soltavex.features.navigation.delegates

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import se.soltavex.App
import se.soltavex.features.newsfeed.VMItem

/**
 * A widget displaying the "Send feedback" menu item.
 */
object MenuFeedbackWidget : MenuItemWidget() {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // If the current context is not an Activity, the safe cast yields null. The item still
        // renders, but clicks on it do nothing.
        val activity = LocalContext.current as? Activity

        val onClick  = remember(activity) {
            {
                if (activity != null) App.configuration.sendFeedback(activity)
            }
        }

        super.Content(vm, modifier.clickable(onClick = onClick))
    }
}
