package se.soltavex.features.navigation

import se.soltavex.R

/**
 * The badge names the user's product.
 */
class VMDrawerShowSubscription(productName: String?, onClick: () -> Unit) : VMDrawerItem(
    titleResourceId = R.string.nav_drawer_item_my_subscription,
    calloutText = productName,
    onClick = onClick,
)
