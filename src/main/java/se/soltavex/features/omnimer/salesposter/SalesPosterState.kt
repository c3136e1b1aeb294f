/*
 * Screen state for the sales poster: loading, failed, or loaded with items.
 */
package se.soltavex.features.omnimer.salesposter

import se.soltavex.features.newsfeed.VMItem

sealed class SalesPosterState {
    object Loading : SalesPosterState()
    object Error : SalesPosterState()
    class Success(val items: List<VMItem>) : SalesPosterState()
}
