/*
 * A drawer entry for the account page, whose click the caller supplies.
 */
package se.soltavex.features.navigation

import se.soltavex.R

class VMDrawerShowAccount(onClick: () -> Unit) : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_my_account,
    onClick = onClick,
)
