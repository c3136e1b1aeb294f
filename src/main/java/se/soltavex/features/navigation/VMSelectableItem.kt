/*
 * A base for list items that track which position of their list is selected; each subclass
 * provides the storage.
 */
package se.soltavex.features.navigation

import se.soltavex.features.newsfeed.VMItem

/**
 * An item that knows which position of its list is selected.
 */
abstract class VMSelectableItem : VMItem() {
    abstract var selectedPosition: Int
}
