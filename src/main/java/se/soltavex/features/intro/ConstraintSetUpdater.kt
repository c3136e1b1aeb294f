/*
 * Each call snapshots the ConstraintLayoutScope's container into a RawConstraintSet and routes it
 * either into the shared start and end states or into the channel.
 */
package se.soltavex.features.intro

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

private class ConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {

    // The first set seeds both states; later sets are handed over through the channel.
    override operator fun invoke() {
        val cSet = RawConstraintSet(scope.containerObject.clone())
        // If either state is still null, both get the same snapshot, so start and end match until
        // a later set arrives.
        if (start.value == null || end.value == null) {
            start.value = cSet
            end.value = start.value
        } else {
            // trySend never suspends, and its result is ignored, so a set the channel refuses is
            // dropped.
            channel.trySend(element = cSet)
        }
    }
}
