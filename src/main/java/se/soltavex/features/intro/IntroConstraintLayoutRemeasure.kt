/*
 * Callback that forces the intro layout to remeasure by flipping the state the measure policy
 * reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package se.soltavex.features.intro

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class IntroConstraintLayoutRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
    override fun invoke() {
        // Flipping always changes the value, e.g. false to true, so each call invalidates.
        remeasureRequesterState.run { value = !value }
        // mark content recomputation as necessary
        constraintSet.knownDirty = true
    }

}
