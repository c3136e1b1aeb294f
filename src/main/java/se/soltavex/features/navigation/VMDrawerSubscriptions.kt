/*
 * A drawer entry that opens a new subscriptions route, shows optional additional text and reports
 * its clicks for tracking as a button.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.routes.SubscriptionsRoute

data class VMDrawerSubscriptions(
    val additionalText: String?
) : VMDrawerItem(
    R.drawable.ic_followunselected,
    R.string.omni_tab_subscriptions,
    additionalText
) {
    override val navigationRoute = SubscriptionsRoute()
    override val trackingUIElementType: String = "Button"
    override val trackClickEvents: Boolean = true
    override fun trackingUIElementName(): String = "Follow Customisation Button"
}
