/*
 * A shared drawer entry whose tap opens the login flow through the login manager.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.auth.SPiDManager

object VMDrawerLogin : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_login,
    onClickCallback = { SPiDManager.openLogin() },
)
