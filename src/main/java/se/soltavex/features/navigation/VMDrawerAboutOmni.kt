/*
 * Drawer entry that navigates to an ExternalUrlRoute for a fixed web address when clicked.
 */
package se.soltavex.features.navigation

import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.routes.ExternalUrlRoute

object VMDrawerAboutOmni : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_about_omni,
    onClickCallback = {
        with(App.getInstance().getString(R.string.nav_drawer_item_about_omni)) {
            // The string resource used for the item's title also labels the top bar.
            ExternalUrlRoute(
                topBarTitle = this,
                url = "https://info.example/a/about-us",
            ).navigate()
        }
    },
)
