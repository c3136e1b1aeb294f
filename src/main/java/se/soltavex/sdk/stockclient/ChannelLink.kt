/*
 * Tracks the latest ticker value of each stock index. Instruments from the stream client come in
 * through update, and each entry keeps its latest data in a state flow that readers observe.
 * Lookup by item sector maps content to an entry.
 */
package se.soltavex.sdk.stockclient

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A stock index the ticker can show: its item sector (as the content names it) and its instrument
 * reference in the stock stream.
 */
enum class ChannelLink(val itemSector: String, val insref: Int) {
    OMXS30("OMXS30.SSE", 1),
    SP500("I:SP500.SP", 2);

    /**
     * One per entry and so shared by every reader in the process; it stays null until the first
     * update.
     */
    private val stockTickerData = MutableStateFlow<StockTickerData?>(null)

    val stockTickerDataFlow: StateFlow<StockTickerData?> = stockTickerData.asStateFlow()

    /**
     * An event without this instrument keeps the last data.
     */
    fun update(instrument: StoxSSEClient.Instrument?) {
        instrument ?: return
        // A missing displayValue becomes NaN, so the data is still replaced while the change is
        // unknown.
        stockTickerData.value = StockTickerData(
            itemSector = itemSector,
            displayName = instrument.displayName,
            change = instrument.displayValue ?: Double.NaN,
            closed = instrument.isClosed,
        )
    }

    companion object {
        val defaultChannels: Set<ChannelLink> = entries.toSet()

        /**
         * ChannelLink["OMXS30.SSE"] gives OMXS30; an unknown sector gives null.
         */
        operator fun get(itemSector: String): ChannelLink? = entries.firstOrNull { it.itemSector == itemSector }
    }
}
