/*
 * Draws a full-width tappable text row for a VMCategoryLink: the item's title is formatted into a
 * string resource, and tapping anywhere on the row calls the item's onItemClick.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMCategoryLink
import se.soltavex.features.newsfeed.VMItem

internal object CategoryLinkWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // An unchecked cast: any other VMItem type throws ClassCastException, so this widget may
        // only be bound to VMCategoryLink items.
        val item = vm as VMCategoryLink

        // Keyed on vm, so the same lambda is reused across recompositions until the item changes.
        val onClick = remember(vm) {
            {
                item.onItemClick()
            }
        }

        // clickable comes first so the touch area covers the background and padding; the row is at
        // least 36dp tall, and wrapContentHeight centres the text vertically within that height.
        val itemModifier = modifier
            .clickable(onClick = onClick)
            .background(colors.canvasSecondary)
            .heightIn(min = 36.dp)
            .fillMaxWidth()
            .padding(
                horizontal = Dimen.articleListItemMarginLarge,
                vertical = Dimen.componentSpace,
            )
            .wrapContentHeight(Alignment.CenterVertically)

        Text(
            text = stringResource(R.string.article_feature_mer, item.title),
            modifier = itemModifier,
            color = colors.componentAccented,
            style = App.typography.button,
        )
    }
}
