/*
 * Makes a composable span the parent's full width and fill the height from the parent's top down
 * to the top of the referenced footer. With fillToConstraints, both dimensions follow these links
 * instead of the content size.
 */
package se.soltavex.features.intro

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class IntroFooterConstraints(
    private val footerCns: ConstrainedLayoutReference,
) : ConstrainScope.() -> Unit {
    override operator fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(footerCns.top)
        height = Dimension.fillToConstraints
        width = Dimension.fillToConstraints
    }
}
