package se.soltavex.features.newsfeed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Structure used to pass information between items in a row.
 *
 * Consisting of flags that refer to where the current view is positioned in the group and position indentation for the
 * entire group.
 *
 * @property drawLine `true` draws a line for the row.
 * @property firstInGroup `true` the view is positioned first in a group.
 * @property lastInGroup `true` the view is positioned last in a group.
 * @property singleInGroup `true` the view is alone in the group.
 * @property itemViewAdditionalGroupPaddingLeft Additional indentation for entire group.
 */
data class GroupInformation(
    val drawLine: Boolean = false,
    val firstInGroup: Boolean = false,
    val lastInGroup: Boolean = false,
    val singleInGroup: Boolean = false,
    val itemViewAdditionalGroupPaddingLeft: Dp = 0.dp,
)
