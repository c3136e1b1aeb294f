/*
 * A menu section heading that carries only a title and is drawn by MenuHeadingWidget.
 */
package se.soltavex.features.navigation.routes.menu

import se.soltavex.features.navigation.widgets.MenuHeadingWidget
import se.soltavex.features.newsfeed.VMItem

data class VMMenuCategoryHeader(
    val title: String,
) : VMItem() {
    override val widget: Widget = MenuHeadingWidget
}
