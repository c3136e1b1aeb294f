/*
 * Runs the placement step as a function object: given a placement scope, it asks Measurer2 to
 * position the measurables using the placeables stored during measure.
 */
package se.soltavex.compose.widget

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override operator fun invoke(thisPlacement: Placeable.PlacementScope) {
        measurer.performLayout(thisPlacement, measurables, placeableMap)
    }
}
