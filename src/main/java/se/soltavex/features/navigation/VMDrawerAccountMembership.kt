/*
 * Drawer entry whose callout shows the membership text of the given account state.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.routes.menu.MenuAccountRoute
import se.soltavex.features.navigation.routes.menu.MenuTabRoute
import se.soltavex.features.navigation.routes.menu.MyAccountInformationState

/**
 * On click, the account navigation type is reset first if a menu view model exists, and then the
 * account route opens.
 */
data class VMDrawerAccountMembership(
    val accountInformationState: MyAccountInformationState
) : VMDrawerItem(
    vectorResourceId = R.drawable.ic_account,
    titleResourceId = R.string.nav_drawer_item_membership,
    calloutText = accountInformationState.membershipText,
    onClickCallback = {
        MenuTabRoute.menuViewModel?.resetAccountNavigationType()
        MenuAccountRoute.navigate()
    },
)
