/*
 * Places the title column between the parent's start and 4 dp before the icon, centred vertically
 * between the parent's top and bottom.
 */
package se.soltavex.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TopicTitleConstrainText(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) = with(p1) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(icon.start, margin = 4.dp)
        bottom.linkTo(parent.bottom)
        height = Dimension.wrapContent
        // The width fills the start-to-icon gap, so one-line text ellipsizes there.
        width = Dimension.fillToConstraints
    }
}
