/*
 * Semantics block that registers the measurer as the design info provider on the node's semantics.
 */
package se.soltavex.compose.widget

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

private class DesignInfoSemantics(
    private val measurer: Measurer2,
) : (SemanticsPropertyReceiver) -> Unit {
    override operator fun invoke(thisSemantics: SemanticsPropertyReceiver) {
        thisSemantics.setDesignInfoProvider(diProvider = measurer)
    }
}
