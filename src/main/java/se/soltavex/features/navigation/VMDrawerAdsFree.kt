/*
 * Drawer entry with a badge callout that opens the ad-free menu route and tracks its clicks.
 */
package se.soltavex.features.navigation

import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.routes.menu.MenuAdFreeRoute

/**
 * The callout text is read from resources once, when this object is first initialised.
 */
object VMDrawerAdsFree : VMDrawerItem(
    vectorResourceId = R.drawable.ic_adfree,
    titleResourceId = R.string.menu_item_ads_free,
    calloutText = App.getInstance().getString(R.string.menu_item_ads_free_badge),
) {
    override fun trackingUIElementName(): String = "Ad Free Customisation Button"
    override val trackingUIElementType: String = "Button"
    override val trackClickEvents: Boolean = true
    override val navigationRoute = MenuAdFreeRoute
}
