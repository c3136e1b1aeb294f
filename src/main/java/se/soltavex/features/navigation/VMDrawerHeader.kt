/*
 * Open base class for drawer headings that pairs an optional title resource with the menu heading
 * widget.
 */
package se.soltavex.features.navigation

import se.soltavex.features.navigation.widgets.MenuHeadingWidget
import se.soltavex.features.newsfeed.VMItem

open class VMDrawerHeader(override val titleResourceId: Int?) :
    VMDrawerItem() {
    override val widget: VMItem.Widget = MenuHeadingWidget
}
