/*
 * Turns a category into a menu entry: type "CategoryDivider" yields a title header and ignores
 * showDivider, and every other type becomes an item.
 */
package se.soltavex.features.navigation.routes.menu

import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.data.Category

fun Category.toMenuItem(showDivider: Boolean): VMItem {
    return if (this.type == "CategoryDivider") {
        VMMenuCategoryHeader(this.title)
    } else {
        VMMenuCategoryItem(this, showDivider)
    }
}
