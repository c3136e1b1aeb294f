/*
 * A drawer entry titled with the my-page string, whose click the caller supplies.
 */
package se.soltavex.features.navigation

import se.soltavex.R

class VMDrawerMyPage(onClick: () -> Unit) : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_my_page,
    onClick = onClick,
)
