/*
 * A menu row that opens the customer-service support page in the in-app web view. The page's title
 * is the same string resource as the row's own title.
 */
package se.soltavex.features.navigation

import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.routes.ExternalUrlRoute

object VMDrawerCustomerService : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_customer_service,
    onClickCallback = {
        ExternalUrlRoute(
            topBarTitle = App.instance.getString(R.string.nav_drawer_item_customer_service),
            url = "https://support.newsdesk.example/",
        ).navigate()
    },
)
