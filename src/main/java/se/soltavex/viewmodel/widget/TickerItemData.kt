/*
 * Holds one ticker's state; a default item has isError set to true.
 */
package se.soltavex.viewmodel.widget

data class TickerItemData(
    val channelId: String = "",
    val title: String = "",
    val change: Double = 0.0,
    val isClosed: Boolean = false,
    val isError: Boolean = true
)
