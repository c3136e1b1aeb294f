/*
 * A drawer entry with a fixed icon and title that opens the stock route.
 */
package se.soltavex.features.navigation

import se.soltavex.R
import se.soltavex.features.navigation.routes.StockRoute

object VMDrawerStocks : VMDrawerItem(
    R.drawable.ic_sectionstockmarketpages,
    R.string.nav_drawer_item_stock
){
    override val navigationRoute = StockRoute
}
