/*
 * Turns an incoming Uri into a navigation Route by asking each route type in turn, and declares
 * that deep-linkable types can build their own Uri.
 */
package se.soltavex.features.navigation

import android.net.Uri
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.features.navigation.routes.CategoryRoute
import se.soltavex.features.navigation.routes.HomeTabRoute
import se.soltavex.features.navigation.routes.SearchTabRoute
import se.soltavex.features.navigation.routes.SubscriptionsTabRoute
import se.soltavex.features.navigation.routes.TopicRoute

interface DeepLink {
    fun toUri(): Uri
    
    companion object {
        /**
         * This and the extension below both compile to toRoute(Uri) on the JVM, so this one is
         * renamed to avoid the clash.
         */
        @JvmName("toRouteFrom")
        fun toRoute(uri: Uri?): Route? = uri.toRoute()

        /**
         * The first non-null fromUri result wins, so a URI two routes accept goes to the earlier
         * one; unmatched input gives null.
         */
        fun Uri?.toRoute(): Route? {
            if (this == null) return null
            ArticleRoute.fromUri(this)?.let { return it }
            CategoryRoute.fromUri(this)?.let { return it }
            SearchTabRoute.fromUri(this)?.let { return it }
            SubscriptionsTabRoute.fromUri(this)?.let { return it }
            TopicRoute.fromUri(this)?.let { return it }
            HomeTabRoute.fromUri(this)?.let { return it }
            return null
        }
    }
}
