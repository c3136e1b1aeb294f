/*
 * Snapshots the scope's current constraints as a RawConstraintSet. If start or end is still null,
 * the snapshot seeds both states; otherwise it is sent on the channel.
 */
package se.soltavex.compose

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class TopicTitleSetConstraints(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())

        if (start.value == null || end.value == null) {
            // Until both sets exist, seed start and end with the current set instead of sending it
            start.value = constraintSet
            // After seeding, start and end hold the same snapshot instance.
            end.value = start.value
        } else {
            // trySend never suspends, and if the channel refuses the set, the failure result is
            // ignored.
            channel.trySend(constraintSet)
        }
    }
}
