/*
 * Drawer entry that resets the menu's configuration navigation type when a menu view model exists,
 * then opens the configuration route.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.routes.menu.MenuConfigRoute
import se.soltavex.features.navigation.routes.menu.MenuTabRoute

object VMDrawerConfig: VMDrawerItem(
    vectorResourceId = R.drawable.ic_customise,
    titleResourceId = R.string.nav_drawer_item_adapt,
    onClickCallback = {
        MenuTabRoute.menuViewModel?.resetConfigNavigationType()
        MenuConfigRoute.navigate()
    },
)
