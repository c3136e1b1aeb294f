/*
 * Placement callback that passes the measurables and their already measured placeables to
 * Measurer2's performLayout.
 */
package se.soltavex.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class TopicTitleConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<@JvmSuppressWildcards Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
): (Placeable.PlacementScope) -> Unit {
    override fun invoke(p1: Placeable.PlacementScope) {
        // performLayout is called as an extension on the placement scope, so with(measurer) brings
        // it into reach.
        with(measurer) {
            p1.performLayout(
                measurables,
                placeableMap
            )
        }
    }

}
