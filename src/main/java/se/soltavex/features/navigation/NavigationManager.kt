/*
 * Sends all navigation into one TopLevelBackStack built from the start route. Top-level routes
 * switch tabs and other routes are pushed. Back presses go to the consent manager first. Takeover
 * ads are loaded before their dialog is pushed.
 */
package se.soltavex.features.navigation

import se.soltavex.AppLifecycleObserver
import se.soltavex.ads.AdUnitManager
import se.soltavex.ads.BannerProvider
import se.soltavex.features.navigation.routes.TakeoverAdDialog
import se.soltavex.features.tcf.SourcePointManager
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.interfaces.INavigationManager

class NavigationManager(startKey: Route) : INavigationManager {
    private val TAG = "NavigationManager"

    val topLevelBackStack = TopLevelBackStack<Route>(startKey)

    val currentRoute: Route get() = topLevelBackStack.currentRoute()

    fun isTheTopRoute(route: Route): Boolean = topLevelBackStack.topLevelKey == route

    val topBarTitle: String? get() = topLevelBackStack.currentRoute().topBarTitle

    override suspend fun navigateToTakeoverAd(banner: AdBanner): Boolean {
        // With no current activity, no ad is loaded and false is returned.
        val activity = AppLifecycleObserver.currentActivity() ?: return false
        val takeoverProvider = BannerProvider(banner)
        // The load result is returned either way, but the provider is installed and the dialog
        // pushed only when loading succeeded.
        // A load that runs past the timeout counts as not loaded.
        return runCatching { takeoverProvider.load(activity, extendedCachingTimeoutMillis = 2000) }.getOrDefault(false).also {
            if (it) {
                AdUnitManager.takeoverAdProvider = takeoverProvider
                topLevelBackStack.add(TakeoverAdDialog)
            }
        }
    }

    /**
     * Returns true if SourcePointManager consumed the back press; otherwise returns the result of
     * removing the stack's last entry.
     */
    suspend fun onBackPressed(): Boolean {
        return if (SourcePointManager.onBackPressed()) {
            true
        } else {
            topLevelBackStack.removeLast()
        }
    }

    override fun navigateBackToHome(): Boolean {
        topLevelBackStack.resetToStart()
        return true
    }

    fun navigateTo(route: Route) {
        // TopLevel routes switch the active top-level stack instead of being pushed onto the
        // current one.
        if (route is TopLevel)
            topLevelBackStack.switchTopLevel(route)
        else
            topLevelBackStack.add(route)
    }

    fun resetToTopLevel() = topLevelBackStack.resetToTopLevel()

    /**
     * Searches from the end, giving the newest non-Dialog entry, or null if every entry is a
     * dialog or the stack is empty.
     */
    fun firstNonDialogRoute() = topLevelBackStack.backStack.findLast { it !is Dialog }
}
