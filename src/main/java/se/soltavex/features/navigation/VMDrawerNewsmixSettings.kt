/*
 * A drawer entry that follows the news-mix route through the inherited click handling, with an
 * optional callout text beside its title.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.routes.NewsMixRoute

data class VMDrawerNewsmixSettings(
    val additionalText: String?
) : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_newsmix_setting,
    calloutText = additionalText,
) {
    override val navigationRoute = NewsMixRoute
}
