/*
 * Each call pops the top back-stack entry; on an empty stack it does nothing rather than throw.
 */
package se.soltavex.features.intro

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

internal class IntroBackAction(
    private val backStack: NavBackStack<NavKey>,
) : () -> Unit {

    override operator fun invoke() {
        backStack.removeLastOrNull()
    }
}
