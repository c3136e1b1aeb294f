/*
 * A shared drawer entry whose tap opens the configured publisher link in an external-URL route,
 * with the entry's own title string as the top bar title.
 */
package se.soltavex.features.navigation

import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.routes.ExternalUrlRoute

object VMDrawerPublisher : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_publisher,
    onClickCallback = {
        ExternalUrlRoute(
            topBarTitle = App.instance.getString(R.string.nav_drawer_item_publisher),
            url = App.configuration.publisherLink,
        ).navigate()
    },
)
