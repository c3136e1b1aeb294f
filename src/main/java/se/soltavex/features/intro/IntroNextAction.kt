/*
 * Moves the intro forward according to the entry on top of the back stack. The news mix step
 * pushes the subscriptions step, the subscriptions step opens OmniActivity and finishes this
 * activity, and the first step does nothing.
 */
package se.soltavex.features.intro

import android.app.Activity
import android.content.Intent
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import se.soltavex.features.navigation.OmniActivity

internal class IntroNextAction(
    private val backStack: NavBackStack<NavKey>,
    private val activity: Activity,
) : () -> Unit {

    override operator fun invoke() {
        // last() throws NoSuchElementException on an empty list, so this needs at least one entry
        // on the back stack.
        when (backStack.last()) {
            IntroRoute.Intro -> Unit
            IntroRoute.IntroNewsMix -> {
                backStack.add(
                    element = IntroRoute.IntroSubscriptions,
                )
            }
            IntroRoute.IntroSubscriptions -> {
                activity.startActivity(
                    Intent(
                        /* packageContext = */ activity,
                        /* cls = */ OmniActivity::class.java,
                    )
                )
                activity.finish()
            }
        }
    }
}
