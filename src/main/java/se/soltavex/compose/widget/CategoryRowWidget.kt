/*
 * Draws a category row with an optional switch for a VMCategoryRow, copying its fields into
 * CategoryRow and routing both the row click and the switch click to the item's onItemClick.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import se.soltavex.compose.CategoryRow
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMCategoryRow
import se.soltavex.features.newsfeed.VMItem

internal object CategoryRowWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // This cast smart-casts vm for the rest of the function; a different VMItem type throws
        // ClassCastException here.
        vm as VMCategoryRow

        val onClick = remember(vm) {
            {
                vm.onItemClick()
            }
        }

        val onClickSwitch = remember(vm) {
            {
                vm.onItemClick()
            }
        }

        val iconColor = vm.iconColor
        val imageUrl = vm.imageUrl
        val backgroundColor = vm.backgroundColor
        val fullWidth = vm.fullWidth
        val paddingStart = vm.paddingStart
        // Note the renames: switchLoading is passed as custom and switchIsChecked as showSwitch.
        val custom = vm.switchLoading
        val showSwitch = vm.switchIsChecked
        val title = vm.title
        val showDivider = vm.showDivider
        val switchEnabled = vm.switchEnabled

        // A null backgroundColor falls back to the theme's canvas colour.
        CategoryRow(
            modifier = modifier,
            onClick = onClick,
            imageUrl = imageUrl,
            iconColor = iconColor,
            backgroundColor = backgroundColor ?: colors.canvas,
            title = title,
            showDivider = showDivider,
            showSwitch = showSwitch,
            onClickSwitch = onClickSwitch,
            custom = custom,
            enabled = switchEnabled,
            fullWidth = fullWidth,
            paddingStart = paddingStart,
        )
    }
}
