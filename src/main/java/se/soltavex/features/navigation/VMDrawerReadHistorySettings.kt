/*
 * A drawer entry that opens the read-history route, showing optional additional text and reporting
 * its clicks for tracking as a button.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.routes.readhistory.ReadHistoryRoute

data class VMDrawerReadHistorySettings(
    val additionalText: String?
) : VMDrawerItem(
    R.drawable.ic_clock_rewind,
    R.string.menu_read_history_title,
    additionalText
) {
    override val navigationRoute = ReadHistoryRoute
    override val trackingUIElementType: String = "Button"
    override val trackClickEvents: Boolean = true
    override fun trackingUIElementName(): String = "Read History Customisation Button"
}
