/*
 * Renders the first intro step. It clears the shared footer label and shows IntroContent with a
 * login result handler bound to this activity and back stack.
 */
package se.soltavex.features.intro

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

private class IntroStepContent(
    private val isLoggedIn: Boolean,
    private val activity: Activity,
    private val backStack: NavBackStack<NavKey>,
    private val footerId: MutableState<Int?>,
) : @Composable (IntroRoute.Intro) -> Unit {

    @Composable
    override operator fun invoke(key: IntroRoute.Intro) {
        footerId.value = null
        IntroContent(
            isLoggedIn = isLoggedIn,
            loginResultHandler = remember(activity, backStack) {
                IntroLoginResultHandler(
                    activity = activity,
                    backStack = backStack,
                )
            },
        )
    }
}
