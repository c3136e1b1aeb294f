/*
 * Draws a fixed header for a right-hand column: a localized title in the h2 style, followed by a
 * subtle divider. It reads nothing from the item it is given.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.SubtleDivider
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMItem

object RightColumnHeaderWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        Text(
            text = stringResource(id = R.string.right_column_title),
            modifier = Modifier.padding(16.dp),
            color = se.soltavex.compose.colors.text,
            style = App.typography.h2
        )
        // Padding is applied after the background, so the theme background fills the full width
        // while the divider itself is inset by the large list-item margin on both sides, with no
        // vertical padding.
        SubtleDivider(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(
                    horizontal = Dimen.articleListItemMarginLarge,
                    vertical = 0.dp
                )
        )
    }
}
