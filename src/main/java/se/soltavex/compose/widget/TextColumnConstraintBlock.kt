/*
 * Places the text column 24dp from the parent's start, top and bottom, and 16dp before the image.
 */
package se.soltavex.compose.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TextColumnConstraintBlock(
    private val imageRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start, 24.dp)
            top.linkTo(parent.top, 24.dp)
            bottom.linkTo(parent.bottom, 24.dp)
            end.linkTo(imageRef.start, 16.dp)

            // fillToConstraints makes the width equal to the space between the parent start inset
            // and the image.
            width = Dimension.fillToConstraints
            // wrapContent lets the column's contents decide the card's height, which the image
            // then fills.
            height = Dimension.wrapContent
        }
    }
}
