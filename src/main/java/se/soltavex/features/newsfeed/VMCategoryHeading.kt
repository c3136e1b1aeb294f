/*
 * Feed item for a category heading, drawn with the category-link widget, whose navigation target
 * is looked up from its slug.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.CategoryLinkWidget
import se.soltavex.features.navigation.routes.CategoryRoute

data class VMCategoryHeading(
    val id: String,
    val title: String,
    val slug: String
) : VMItem() {

    /**
     * Lazy, so the route list is searched once on first access; null when no route has this slug.
     */
    override val navigationRoute: CategoryRoute? by lazy { CategoryRoute.categoryRoutes().find { it.slug == slug } }

    override val widget: Widget = CategoryLinkWidget
}
