/*
 * Serializable content item named "Ticker" that maps the sectors of its first two tickers to
 * ChannelLink values, exposed as channels.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import se.soltavex.sdk.stockclient.ChannelLink

@Serializable
@SerialName("Ticker")
data class Ticker(
    val type: ContentItemType = ContentItemType.Ticker,

    val tickers: List<SingleTicker>?
) : ContentItem() {
    private val leftChannel: ChannelLink? by lazy { tickers?.getOrNull(0)?.itemSector?.let { ChannelLink[it] } }

    private val rightChannel: ChannelLink? by lazy { tickers?.getOrNull(1)?.itemSector?.let { ChannelLink[it] } }

    /**
     * Built at construction, so both lazy lookups run then; a null list, entry, sector or lookup
     * result is dropped, giving zero to two channels.
     */
    @Transient
    val channels = listOfNotNull(leftChannel, rightChannel)
}
