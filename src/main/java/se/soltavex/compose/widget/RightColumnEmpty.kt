/*
 * Shows the empty right-column content, passing it the Omni session's login state so the content
 * can change when that state does.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni

object RightColumnEmpty : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The state starts from isLoggedIn(), so the first frame matches the current session
        // before the flow emits, and collection pauses while the lifecycle is below STARTED.
        val loggedIn by Omni.getInstance()
            .session
            .loggedInFlow
            .collectAsStateWithLifecycle(initialValue = Omni.getInstance().session.isLoggedIn())
        RightColumnEmptyContent(loggedIn)
    }
}
