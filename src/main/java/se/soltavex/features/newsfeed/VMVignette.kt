/*
 * Holds a feed item's vignette labels and optional link, and takes its article from the parent
 * view model. It maps the link to a navigation route for topics or categories.
 */
package se.soltavex.features.newsfeed

import se.soltavex.features.navigation.Route
import se.soltavex.features.navigation.routes.CategoryRoute
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.features.newsfeed.widgets.ContentItemVignetteWidget
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ContentItemLink
import se.soltavex.sdk.api.data.EntityType

internal data class VMVignette(
    val primaryVignette: String?,
    val secondaryVignette: String? = null,
    val link: ContentItemLink? = null,
) : VMItem() {
    override val widget: Widget = ContentItemVignetteWidget
    override var article: Article?
        get() = parentVM?.article
        set(_) {}

    /**
     * Recomputed on each read; any other entity type, or a missing link, gives no route.
     */
    override val navigationRoute: Route?
        get() = when (link?.entityType) {
            EntityType.Topic -> TopicRoute(
                id = link.entityId,
                topBarTitle = primaryVignette ?: "",
            )

            EntityType.Category -> {
                // Only a predefined category with the same id gives a route; an unknown id gives
                // null.
                CategoryRoute.categoryRoutes()
                    .firstOrNull { it.id == link.entityId }
            }

            else -> null
        }
}
