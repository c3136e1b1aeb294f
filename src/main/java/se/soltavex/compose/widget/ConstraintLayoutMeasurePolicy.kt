/*
 * Measures ConstraintLayout children through Measurer2 and places them from the placeable map that
 * measuring fills. Reading the content tracker and the remeasure flag inside measure subscribes
 * the pass to both states. A write from composition or from a remeasure request therefore triggers
 * a new measurement.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

private class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {
    @Suppress("NAME_SHADOWING")
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // performMeasure fills this map with each child's placeable. The placement block then
        // reuses those placeables without measuring again.
        val placeableMap = mutableMapOf<Measurable, Placeable>()

        contentTracker.value // Observed state will trigger re-measure

        val optimizationLevel = optimizationLevel

        // The solver derives the size from the constraint set and the incoming constraints. Its
        // width and height become this layout's size.
        val size = measurer.performMeasure(
            constraints = constraints,
            layoutDirection = layoutDirection,
            constraintSet = constraintSet,
            measurables = measurables,
            placeableMap = placeableMap,
            optimizationLevel = optimizationLevel,
        )

        // Only the read matters, not the value. Any toggle of the flag invalidates this
        // measurement.
        this@ConstraintLayoutMeasurePolicy.remeasureRequesterState.value // Observed state will trigger re-measure

        return layout(size.width, size.height) {
            ConstraintLayoutPlacement(measurer, measurables, placeableMap)(this)
        }
    }
}
