/*
 * Feed item linking to a category, drawn with the category-link widget and navigating by slug.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.CategoryLinkWidget
import se.soltavex.features.navigation.routes.CategoryRoute

data class VMCategoryLink(
    val id: String,
    val title: String,
    val slug: String
) : VMItem() {

    /**
     * The first route whose slug matches is used, computed once on first read; without a match the
     * route is null.
     */
    override val navigationRoute: CategoryRoute? by lazy { CategoryRoute.categoryRoutes().find { it.slug == slug } }

    override val widget: Widget = CategoryLinkWidget
}
