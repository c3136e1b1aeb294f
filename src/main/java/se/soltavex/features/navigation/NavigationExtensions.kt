/*
 * Receiver-style wrappers that forward to the top-level navigation helpers, plus a shortcut that
 * navigates to the news mix route.
 */
package se.soltavex.features.navigation

import android.app.Activity
import android.net.Uri
import se.soltavex.features.navigation.routes.NewsMixRoute

fun Uri.showUrlContentInApp(title: String? = null) = showUrlContentInApp(this, title)

fun Activity.navigateToSalesPoster(cls: Class<out Activity>) = navigateToSalesPoster(this, cls)

/**
 * The login wall of NewsMixRoute asks for the login.
 */
fun Activity.navigateToNewsMixWithSPiDAccessRequired() {
    NewsMixRoute.navigate()
}
