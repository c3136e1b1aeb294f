/*
 * A drawer entry for push settings: a tap follows its route, and a non-null text shows as a
 * callout.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.routes.PushSettingsRoute

data class VMDrawerPushSettings(
    val additionalText: String?
) : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_push,
    calloutText = additionalText,
) {
    override val navigationRoute = PushSettingsRoute
}
