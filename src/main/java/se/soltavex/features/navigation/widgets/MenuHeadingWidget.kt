/*
 * Draws a single heading row whose text depends on the item's type: a string resource for a
 * VMDrawerItem, the category title for a VMMenuCategoryItem, or the header's own title for a
 * VMMenuCategoryHeader. Every item, including an unsupported one, still gets the padded background
 * row.
 */
package se.soltavex.features.navigation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import se.soltavex.App
import se.soltavex.compose.colors
import se.soltavex.features.navigation.VMDrawerItem
import se.soltavex.features.navigation.routes.menu.VMMenuCategoryHeader
import se.soltavex.features.navigation.routes.menu.VMMenuCategoryItem
import se.soltavex.features.newsfeed.VMItem

object MenuHeadingWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Any other item type, or a VMDrawerItem with a null titleResourceId, yields null.
        val text = when (vm) {
            is VMDrawerItem -> vm.titleResourceId?.let { stringResource(id = it) }
            is VMMenuCategoryItem -> vm.category.title
            is VMMenuCategoryHeader -> vm.title
            else -> null
        }

        // The background comes before the padding, so the colour also covers the 24dp side margins
        // and 16dp vertical margins.
        val clickableWithColor = modifier
            .background(colors.background)
            .padding(horizontal = 24.dp, vertical = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight()

        Row(
            modifier = clickableWithColor,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With null text the row has no children, so it shows as an empty band 32dp tall (16dp
            // top plus 16dp bottom).
            text?.let {
                Text(
                    text = it,
                    color = colors.text,
                    style = App.typography.h3,
                )
            }
        }
    }
}
