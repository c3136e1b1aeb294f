/*
 * Holds per-edge padding for a newsfeed item; resetVerticalPadding returns an adjusted copy
 * instead of changing the instance it is called on.
 */
package se.soltavex.features.newsfeed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class VMSpacingInformation(
    val leftPadding: Dp = 0.dp,
    val topPadding: Dp = 0.dp,
    val rightPadding: Dp = 0.dp,
    val bottomPadding: Dp = 0.dp,
    val innerHorizontalPadding: Dp = 0.dp
) {
    // Only defined when left and right padding are equal
    val horizontalPadding: Dp? by lazy {
        // Example: left 16.dp and right 16.dp give 16.dp, while left 16.dp and right 8.dp give
        // null; the result is computed once, on first access.
        if (leftPadding == rightPadding) {
            leftPadding
        } else {
            null
        }
    }

    /**
     * Each flag zeroes only its own edge, and the horizontal and inner paddings carry over
     * unchanged.
     */
    fun resetVerticalPadding(resetTopPadding: Boolean, resetBottomPadding: Boolean): VMSpacingInformation {
        return this.copy(
            topPadding = if (resetTopPadding) 0.dp else this.topPadding,
            bottomPadding = if (resetBottomPadding) 0.dp else this.bottomPadding
        )
    }
}
