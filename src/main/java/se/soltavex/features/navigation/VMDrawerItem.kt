/*
 * The base class for menu rows. Subclasses override the icon, title, badge, widget, tint or route.
 * Click handling prefers a constructor callback and otherwise falls back to VMItem's own click.
 */
package se.soltavex.features.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.soltavex.features.navigation.widgets.MenuItemWidget
import se.soltavex.features.newsfeed.VMItem

/**
 * One row of the menu: icon, title and badge, drawn by MenuItemWidget. A click runs the given
 * callback; without one it goes to navigationRoute.
 */
open class VMDrawerItem(
    open val vectorResourceId: Int? = null,
    open val titleResourceId: Int? = null,
    open val calloutText: String? = null,
    private val onClickCallback: (() -> Unit)? = null,
    private val onClick: (() -> Unit)? = null,
) : VMItem() {
    /**
     * icon and badgeText read the open properties each time they are called, so a subclass that
     * overrides vectorResourceId or calloutText changes them too.
     */
    open val icon: Int? get() = vectorResourceId
    open val titleString: String? = null
    open val showImageLabel: Boolean = false
    open val badgeText: String? get() = calloutText

    /**
     * Null draws the icon and the title in the text colour.
     */
    @Composable
    open fun tint(): Color? = null

    override val widget: Widget = MenuItemWidget

    override fun onItemClick() {
        // onClickCallback wins over onClick when both are given; with neither, the base VMItem
        // click runs.
        val callback = onClickCallback ?: onClick
        if (callback != null) callback() else super.onItemClick()
    }
}
