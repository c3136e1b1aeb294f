/*
 * Top-level navigation helpers: back handling, intents aimed at OmniActivity, URL handling,
 * category opening and a few forwards to route navigate calls. Inside OmniActivity a route's
 * navigate() is the main path. From other activities, the route is turned into a URI and then into
 * an explicit intent. Links are sent either to the deep-link handler, to the in-app web view, or
 * to an external app.
 */
package se.soltavex.features.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.features.discover.VMDiscoverCategoryItem
import se.soltavex.features.navigation.routes.CategoryRoute
import se.soltavex.features.navigation.routes.DarkModeRoute
import se.soltavex.features.navigation.routes.ExternalUrlRoute
import se.soltavex.features.navigation.routes.menu.MenuViewModel
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.handleDeepLink

/**
 * The older drawer's view model is the menu's.
 */
typealias DrawerActivityViewModel = MenuViewModel

/**
 * Pops the current back stack of the shown OmniActivity; when nothing is left to pop, the
 * activity finishes.
 */
fun onBackPressed() {
    // Does nothing when there is no foreground activity or when it is not an OmniActivity.
    val activity = AppLifecycleObserver.currentActivity() as? OmniActivity ?: return
    // The navigation manager is asked inside the activity's lifecycle scope; a false result means
    // nothing was popped, so the activity finishes.
    activity.lifecycleScope.launch {
        if (!activity.viewModel.navigationManager.onBackPressed()) activity.finish()
    }
}

/**
 * An explicit intent to OmniActivity that carries the URI as its data, with the application as its
 * context.
 */
fun Uri.toIntent(): Intent = Intent(Intent.ACTION_VIEW, this, App.instance, OmniActivity::class.java)

fun String.urlEncode(): String = Uri.encode(this)

fun showUrlContentInApp(uri: Uri, title: String? = null) {
    ExternalUrlRoute(topBarTitle = title, url = uri.toString()).navigate()
}

fun showUrlContentExternalApp(uri: Uri) {
    // FLAG_ACTIVITY_NEW_TASK is required because the application context, not an activity, starts
    // the intent.
    App.instance.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Links to the app's own domain open their route; any other link opens in the app's web view.
 */
fun Context.showUrlContent(uri: Uri, title: String? = null) {
    // A false result from handleDeepLink means the link was not the app's own, so it falls through
    // to the in-app web view.
    if (!handleDeepLink(uri)) showUrlContentInApp(uri, title)
}

fun navigateToSalesPoster(activity: Activity, cls: Class<out Activity>) {
    activity.startActivity(Intent(activity, cls))
}

fun navigateToMainScreen(activity: Activity, finish: Boolean) {
    // CLEAR_TOP means that if OmniActivity is already in the task, the activities above it are
    // removed and it comes to the front.
    activity.startActivity(Intent(activity, OmniActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    if (finish) activity.finish()
}

/**
 * Outside OmniActivity the category opens through its deep link. A category that is not loaded
 * (no slug given and none found by id) opens nothing.
 */
fun navigateToCategory(activity: Activity, id: String, title: String?, slug: String?) {
    // Example: with slug null and id "12" matching a loaded category whose slug is "news", the
    // route is made for "news". With no match, the function returns.
    val categorySlug = slug ?: CategoryRoute.categories.firstOrNull { it.id == id }?.slug ?: return
    val route = CategoryRoute(categorySlug)
    if (activity is OmniActivity) route.navigate()
    else activity.startActivity(route.toUri().toIntent())
}

fun navigateToDarkMode(context: Context) {
    DarkModeRoute.navigate()
}

/**
 * The item's own click always runs first. A discover category item with a slug then also navigates
 * to that category.
 */
fun onClick(vm: VMItem, activity: OmniActivity) {
    vm.onItemClick()
    (vm as? VMDiscoverCategoryItem)?.category?.slug?.let { CategoryRoute(it).navigate() }
}

/**
 * Fills the height left under the top bar (and the bottom bar): the host's Scaffold already
 * insets the content by both bars.
 */
fun Modifier.fillMaxHeightWithToolbar(viewModel: DrawerActivityViewModel, includeBottomBar: Boolean): Modifier =
    fillMaxHeight()
