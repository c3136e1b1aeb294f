/*
 * A clickable menu row for one category. It draws through a shared widget and finds its navigation
 * target by matching the category slug against the known category routes. For tracking it reports
 * a fixed element type and the category title.
 */
package se.soltavex.features.navigation.routes.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.ads.toComposeColor
import se.soltavex.compose.CategoryRow
import se.soltavex.compose.colors
import se.soltavex.features.navigation.routes.CategoryRoute
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.data.Category

data class VMMenuCategoryItem(
    val category: Category,
    val showDivider: Boolean = true
) : VMItem() {
    override val widget = CategoryItemWidget

    // The stored value is never read; the route is always looked up by slug
    override var navigationRoute: CategoryRoute? = null
        get() = CategoryRoute.categoryRoutes().firstOrNull { it.slug == category.slug }

    override val trackingUIElementType: String = "Discover Nav"

    override fun trackingUIElementName(): String = category.title

    companion object {
        val CategoryItemWidget: Widget = object : Widget {
            @Composable
            override fun Content(vm: VMItem, modifier: Modifier) {
                // The cast throws ClassCastException unless this widget is only attached to
                // VMMenuCategoryItem instances.
                val item = vm as VMMenuCategoryItem
                // The icon colour falls back to the theme text colour when the icon or its colour
                // is missing, and clicks go through the item's onItemClick.
                CategoryRow(
                    modifier = modifier,
                    onClick = { vm.onItemClick() },
                    imageUrl = item.category.icon?.imageUrl,
                    iconColor = item.category.icon?.color?.toComposeColor() ?: colors.text,
                    title = item.category.title,
                    showDivider = item.showDivider
                )
            }
        }
    }
}
