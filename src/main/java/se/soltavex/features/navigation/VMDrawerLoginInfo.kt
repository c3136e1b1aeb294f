/*
 * A drawer entry with no title or click that is drawn only by its own login-text widget.
 */
package se.soltavex.features.navigation

import se.soltavex.features.navigation.widgets.MenuLoginInfoWidget

/**
 * The text about the login, with its read-more link.
 */
object VMDrawerLoginInfo : VMDrawerItem() {
    override val widget: Widget = MenuLoginInfoWidget
}
