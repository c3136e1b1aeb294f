/*
 * Handles the result of the intro login step. It first marks the intro as viewed. A logged-in user
 * is sent on to OmniActivity; otherwise the news mix step is pushed onto the same back stack.
 */
package se.soltavex.features.intro

import android.app.Activity
import android.content.Intent
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.sdk.settings.setSettingsIntroViewed

internal class IntroLoginResultHandler(
    private val activity: Activity,
    private val backStack: NavBackStack<NavKey>,
) : (Boolean) -> Unit {

    override operator fun invoke(loggedIn: Boolean) {
        // Runs before the branch, so the intro counts as viewed for both a successful and a failed
        // login.
        setSettingsIntroViewed()
        if (loggedIn) {
            activity.startActivity(
                Intent(
                    /* packageContext = */ activity,
                    /* cls = */ OmniActivity::class.java,
                )
            )
            activity.finish()
        } else {
            backStack.add(
                element = IntroRoute.IntroNewsMix,
            )
        }
    }
}
