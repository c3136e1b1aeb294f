/*
 * Ticker entry whose change defaults to NaN when no value is given.
 */
package se.soltavex.sdk.stockclient

data class StockTickerData(
    val itemSector: String,
    val displayName: String,
    val change: Double = Double.NaN,
    val closed: Boolean = false,
    private val errorMessage: String? = null,
) {
    /**
     * True for any non-null message, while the message text itself stays private.
     */
    val isError: Boolean
        get() = errorMessage != null

}
