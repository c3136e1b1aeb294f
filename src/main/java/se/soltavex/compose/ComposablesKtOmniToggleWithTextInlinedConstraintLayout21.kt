/*
 * Builds a placement callback: when invoked in a placement scope, it asks the measurer to position
 * the stored measurables using their already measured placeables.
 */
package se.soltavex.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ComposablesKtOmniToggleWithTextInlinedConstraintLayout21(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // performLayout is used as an extension of the placement scope, and it is reached through
        // the measurer as receiver.
        with (measurer) {
            placementScope.performLayout(measurables, placeableMap)
        }
    }
}
