/*
 * Keeps a route behind login both when it is opened and while it is shown. navigate() sends the
 * parent navigation through requireLogin. requireLogin runs the action at once if the session is
 * logged in. Otherwise it opens a login-wall bottom sheet through the activity's
 * BottomSheetViewModel and runs the action only if the user is logged in once the sheet is
 * dismissed. Content watches the session's login flow and draws LoggedInContent only while logged
 * in.
 */
package se.soltavex.features.navigation.routes

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import se.soltavex.AppLifecycleObserver
import se.soltavex.compose.LoginWallContent
import se.soltavex.features.navigation.BottomSheetViewModel
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni

@Serializable
abstract class RouteWithLoginWall : Route() {
    /**
     * Left out of serialization. It is forwarded to LoginWallContent, and here it defaults to
     * false while requireLogin defaults to true.
     */
    @Transient
    open val showClose = false

    @Composable
    abstract fun LoggedInContent(
        modifier: Modifier = Modifier,
        vm: VMItem = VMItem.empty
    )

    @Composable
    final override fun Content(modifier: Modifier, vm: VMItem) {
        // Seeding with isLoggedIn() makes the first composition match the session before the flow
        // emits.
        val isLoggedIn by Omni.instance.session.loggedInFlow.collectAsStateWithLifecycle(Omni.instance.session.isLoggedIn())
        // When logged out, nothing is drawn, so the content disappears as soon as the session logs
        // out.
        if (!isLoggedIn) return

        LoggedInContent(modifier, vm)
    }

    /**
     * Final, so no subclass can skip the gate.
     */
    final override fun navigate() {
        requireLogin(showClose) { super.navigate() }
    }

    companion object {
        /**
         * Runs onLoginSuccess() right away if logged in, otherwise shows the login wall
         * @param onLoginSuccess is run if and only if the user is logged in
         */
        fun requireLogin(
            showClose: Boolean = true,
            onLoginSuccess: () -> Unit
        ) {
            if (Omni.instance.session.isLoggedIn()) {
                onLoginSuccess()
            } else {
                // Without a current ComponentActivity this returns with no sheet, and
                // onLoginSuccess never runs.
                val activity = AppLifecycleObserver.currentActivity() as? ComponentActivity ?: return
                // Scoped to the activity, so this is the same BottomSheetViewModel that other code
                // on that activity gets.
                val bottomSheetVM = ViewModelProvider(activity)[BottomSheetViewModel::class.java]
                // Dismissing without logging in drops the pending action.
                bottomSheetVM.showBottomSheet(
                    onDismiss = {
                        if (Omni.instance.session.isLoggedIn()) { onLoginSuccess() }
                    },
                    null,
                    content = {
                        LoginWallContent(
                            showClose = showClose,
                            onDismiss = remember(bottomSheetVM) { { bottomSheetVM.dismissBottomSheet() } }
                        )
                    },
                )
            }
        }
    }
}
