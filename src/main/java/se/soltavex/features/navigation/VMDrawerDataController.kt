/*
 * A footer menu entry drawn by MenuDataControllerWidget instead of the usual row widget, with its
 * image label turned on.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.widgets.MenuDataControllerWidget

/**
 * The footer line naming the data controller, with the publisher's logo.
 */
object VMDrawerDataController : VMDrawerItem(titleResourceId = R.string.nav_drawer_item_data_controller) {
    override val widget: Widget = MenuDataControllerWidget
    override val showImageLabel: Boolean = true
}
