/*
 * Wraps a click callback so it can be passed on as a separate function object.
 */
package se.soltavex.compose.widget

internal class OnClickAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
