/*
 * Pins a composable to the parent's start, end and bottom edges, so it sits horizontally centred
 * at the bottom.
 */
package se.soltavex.features.intro

import androidx.constraintlayout.compose.ConstrainScope

private object IntroBottomConstraints : ConstrainScope.() -> Unit {

    override operator fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }
}
