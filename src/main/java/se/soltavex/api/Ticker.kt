/*
 * Ticker content item holding optional REST and WebSocket URLs plus a ticker list, the only
 * property without a default.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Ticker")
@Serializable
data class Ticker(
    val api: String? = null,
    @SerialName("rest_url")
    val restUrl: String? = null,
    @SerialName("ws_url")
    val webSocketUrl: String? = null,
    val tickers: List<SingleTicker>?,
) : ContentItem()
