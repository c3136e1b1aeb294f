/*
 * A function value that clones a ConstraintLayout scope's current constraints and routes the copy.
 * The first copy seeds both the start and end states, and every later copy is offered to the
 * channel without suspending. This is the same routing that the radio button content performs in
 * its side effect.
 */
package se.soltavex.compose

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class OmniToggleWithTextSync(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    /**
     * Because this is a getter, each read makes a new clone of the scope, and invoke reads it only
     * once.
     */
    private val customConstraintSet: RawConstraintSet get() =
        RawConstraintSet(scope.containerObject.clone())

    override fun invoke() {
        customConstraintSet.run {
            if (start.value != null && end.value != null) {
                channel.trySend(this)
            } else {
                start.value = this
                end.value = start.value
            }
        }
    }
}
