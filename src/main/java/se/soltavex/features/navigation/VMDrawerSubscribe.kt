/*
 * A shared drawer entry whose tap follows the sales poster route through the inherited click
 * handling.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.routes.SalesPosterRoute

object VMDrawerSubscribe : VMDrawerItem(titleResourceId = R.string.nav_drawer_item_subscribe) {
    override val navigationRoute = SalesPosterRoute
}
