/*
 * Measures the intro layout's children through Measurer2 against the inline constraint set, then
 * hands placement to IntroConstraintLayoutPlacement. Besides constraint changes, remeasure is
 * triggered by two states read during measure: contentTracker, written by
 * IntroConstraintLayoutContent on each composition, and remeasureRequesterState, toggled by
 * IntroConstraintLayoutRemeasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package se.soltavex.features.intro

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class IntroConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A fresh map each pass; performMeasure fills it with each measurable's placeable, and
        // placement reads the same map.
        val placeableMap = mutableMapOf<Measurable, Placeable>()

        // By reading contentTracker, we register interest in changes. Otherwise, pending
        // dirty handling is not triggered via performMeasure
        contentTracker.run { value }

        val size = with(measurer) {
            performMeasure(
                constraints = constraints,
                layoutDirection = this@measure.layoutDirection,
                constraintSet = constraintSet,
                measurables = measurables,
                placeableMap = placeableMap,
                optimizationLevel = optimizationLevel
            )
        }

        // By reading remeasureRequesterState, we register interest in changes. Otherwise,
        // remeasures only occur due to constraints changes.
        remeasureRequesterState.value

        // The layout takes the width and height performMeasure computed, and placement runs later
        // with the measurables and map from this pass.
        return layout(
            size.width,
            size.height,
            placementBlock = IntroConstraintLayoutPlacement(measurer, measurables, placeableMap)
        )
    }
}
