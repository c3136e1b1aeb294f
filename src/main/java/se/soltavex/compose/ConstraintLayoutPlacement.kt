/*
 * Wraps one placement step as a function value. When invoked with a placement scope, it passes
 * that scope, the measurables and the placeable map to the measurer's performLayout.
 */
package se.soltavex.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: HashMap<Any, Placeable>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope): Unit = scope.run {
        measurer.performLayout(this, measurables, placeableMap)
    }
}
