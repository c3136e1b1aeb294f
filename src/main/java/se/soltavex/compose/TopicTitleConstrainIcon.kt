/*
 * Pins the icon to the parent's end edge and centres it vertically between top and bottom.
 */
package se.soltavex.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object TopicTitleConstrainIcon : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) = with(p1) {
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}
