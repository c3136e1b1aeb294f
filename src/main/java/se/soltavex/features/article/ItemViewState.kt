/*
 * Pairs a view-model item with an integer percentage in one immutable value.
 */
package se.soltavex.features.article

import se.soltavex.features.newsfeed.VMItem

data class ItemViewState(val item: VMItem, val percentage: Int)
