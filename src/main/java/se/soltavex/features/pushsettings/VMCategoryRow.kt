/*
 * Turns a push category into a list item whose shared widget draws a CategoryRow and reports
 * switch changes to a PushSettingsViewModel. toVMItem builds the item with loading off and
 * attaches the view model. When drawn, Content reads that view model back and requests the
 * opposite of the row's current checked value.
 */
package se.soltavex.features.pushsettings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import se.soltavex.ads.toComposeColor
import se.soltavex.compose.CategoryRow
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.data.Category
import se.soltavex.utils.activityCompose

internal data class VMCategoryRow(
    val categoryId: String,
    val iconColor: Color?,
    val checked: Boolean,
    val title: String,
    val iconUrl: String?,
    val isLoading: Boolean,
) : VMItem() {
    companion object {
        /**
         * One widget instance in the companion serves every row, so all row data comes from the vm
         * argument.
         */
        private val _widget = object : Widget {
            @Composable
            override fun Content(vm: VMItem, modifier: Modifier) {
                val model = vm.viewModel as? PushSettingsViewModel
                // vm and row are the same object. The cast throws ClassCastException if another
                // item type is handed to this widget.
                val row = vm as VMCategoryRow
                val context = LocalContext.current
                val activity = context.activityCompose
                // Taps are ignored while a change for this category is still in progress
                val toggle = remember(vm, model, activity, row) {
                    {
                        // Taps are also ignored when no PushSettingsViewModel is attached.
                        if (!vm.isLoading && model != null) {
                            model.changeCategoryPushSetting(activity, row.categoryId, !row.checked)
                        }
                    }
                }
                CategoryRow(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = toggle,
                    imageUrl = row.iconUrl,
                    iconColor = row.iconColor ?: colors.text,
                    title = row.title,
                    showSwitch = row.checked,
                    onClickSwitch = toggle,
                    custom = row.isLoading,
                )
            }
        }
    }

    override val widget: Widget = _widget
}

/** A category's push row, bound to the view model its switch reports to. */
internal fun toVMItem(cat: Category, vm: ViewModel, checked: Boolean): VMCategoryRow =
    VMCategoryRow(
        categoryId = cat.id,
        iconColor = cat.icon?.color?.toComposeColor(),
        checked = checked,
        title = cat.title,
        iconUrl = cat.icon?.imageUrl,
        isLoading = false,
    ).also { it.viewModel = vm }
