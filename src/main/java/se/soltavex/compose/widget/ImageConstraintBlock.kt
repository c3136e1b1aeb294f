/*
 * Constrains the image to fill the gap between the text column's end and the parent's end, at a
 * fixed width and full parent height.
 */
package se.soltavex.compose.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ImageConstraintBlock(
    private val textColumnRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(textColumnRef.end, 0.dp)
            end.linkTo(parent.end, 0.dp)
            top.linkTo(parent.top, 0.dp)
            bottom.linkTo(parent.bottom, 0.dp)

            // The width is fixed at 125dp, so the text column absorbs any change in the card's
            // width.
            width = Dimension.value(125.dp)
            // fillToConstraints stretches the image from the parent's top to its bottom, which
            // tracks the text column's wrapped height.
            height = Dimension.fillToConstraints
        }
    }
}
