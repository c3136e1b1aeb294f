/*
 * A menu row for dark mode settings: its extra text is shown as the callout badge, and clicking it
 * navigates to DarkModeRoute.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.routes.DarkModeRoute

data class VMDrawerDarkModeSettings(
    val additionalText: String?
) : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_dark_mode,
    calloutText = additionalText,
) {
    override val navigationRoute = DarkModeRoute
}
