/*
 * Feed item showing two stock tickers with overridable default sector identifiers, drawn by
 * StockTickersWidget.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.StockTickersWidget

data class VMStockTickers(
    val leftItemSector: String = "OMXS30.SSE",
    val rightItemSector: String = "I:SP500.SP"
) : VMItem() {

    override val widget: Widget = StockTickersWidget
}
