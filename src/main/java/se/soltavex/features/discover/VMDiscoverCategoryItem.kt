/*
 * Models one discover category as a list item with tracking labels, and draws it through a shared
 * companion widget as a tappable CategoryRow. The widget casts its VMItem back to this type and
 * looks up the hosting activity from the composition's context. It then passes the category's icon
 * URL, icon colour, title and divider flag to the row.
 */
package se.soltavex.features.discover

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource

import se.soltavex.R
import se.soltavex.ads.toComposeColor
import se.soltavex.compose.CategoryRow
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.onClick
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.data.Category

/**
 * showDivider defaults to true and is passed unchanged to CategoryRow.
 */
data class VMDiscoverCategoryItem(
    val category: Category,
    val showDivider: Boolean = true
) : VMItem()
{
    override var widget = CategoryItemWidget

    /**
     * The element type is the same for every category item, while the element name changes with
     * each category's title.
     */
    override val trackingUIElementType = "Discover Nav"
    override fun trackingUIElementName(): String = category.title

    companion object
    {
        val CategoryItemWidget: Widget = object : Widget
        {
            @Composable
            override fun Content(vm: VMItem, modifier: Modifier)
            {
                // This cast is unchecked, so a VMItem of another type throws here.
                val item = vm as VMDiscoverCategoryItem
                val context = LocalContext.current
                // This is a safe cast: if the context is not an OmniActivity, activity is null and
                // the click does nothing instead of crashing.
                val activity = context as? OmniActivity

                CategoryRow(
                    modifier = modifier,
                    onClick = {
                        activity?.let {
                            onClick(item, it)
                        }
                    },
                    imageUrl = item.category.icon?.imageUrl,
                    iconColor = item.category.icon?.color?.toComposeColor()
                        ?: colorResource(R.color.text_primary),
                    title = item.category.title,
                    showDivider = item.showDivider
                )
            }
        }
    }
}
