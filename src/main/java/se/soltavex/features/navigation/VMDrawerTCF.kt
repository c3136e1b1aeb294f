/*
 * A shared drawer entry whose tap loads the privacy manager, and which has no route of its own.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.tcf.SourcePointManager

object VMDrawerTCF : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_privacy_settings,
    onClickCallback = { SourcePointManager.loadPrivacyManager() },
)
