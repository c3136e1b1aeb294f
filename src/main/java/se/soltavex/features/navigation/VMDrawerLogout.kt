/*
 * A single shared drawer entry whose tap deletes the current SDK session.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.sdk.Omni

object VMDrawerLogout : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_logout,
    onClickCallback = { Omni.instance.session.delete() },
)
