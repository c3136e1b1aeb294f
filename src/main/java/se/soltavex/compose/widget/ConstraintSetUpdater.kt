/*
 * Copies the constraint layout scope's current constraints when invoked.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

class ConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        // Clones the container object, so later changes to the scope do not alter this snapshot.
        val constraints = RawConstraintSet(scope.containerObject.clone())
        // Once both states are set, snapshots go to the channel. trySend does not suspend, and a
        // failed send is ignored.
        if (start.value != null && end.value != null) {
            channel.trySend(constraints)
            return
        }
        // If either state is still null, both are set to the same snapshot object.
        start.value = constraints
        end.value = start.value
    }
}
