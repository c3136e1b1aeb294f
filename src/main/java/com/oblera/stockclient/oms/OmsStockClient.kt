/*
 * Keeps one OkHttp web socket to an OMS price feed, sends subscribe requests over it and turns the
 * JSON replies into events on a shared flow. register stores each request as a ChannelLink before
 * sending it, so reconnect can resend every stored request on a new socket. The server first
 * answers a subscription with a "new" message that maps our channel id to its own id. Later price
 * messages carry only the server id, so they are matched back through that mapping. The listener
 * clears the socket on close or failure, which allows the next reconnect to open a new one.
 */
package com.oblera.stockclient.oms

import com.oblera.stockclient.StockClient
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import timber.log.Timber

/**
 * The communication with OMS doesn't use any auth token.
 */
class OmsStockClient(private val wsUrl: String, var logEvents: Boolean = true, private val origin: String? = null) :
    StockClient {

    /**
     * Null means there is no usable socket; reconnect only builds a new one in that state.
     */
    private var okWsSocket: WebSocket? = null
    private val TAG  = OmsStockClient::class.java.name

    /**
     * channelId is the id returned by register and requestPath is the subscribe message; wsId is
     * filled from the server's "new" reply, and the time fields come from storeOpenCloseTime.
     */
    data class ChannelLink(val channelId: String, val requestPath: String, var wsId: String? = null, var closeTime: Long = 0, var openTime: Long = 0, var delay: Long = 0);
    internal val channelLinkSet: MutableSet<ChannelLink> = mutableSetOf()

    /**
     * Extra capacity with DROP_OLDEST makes tryEmit always succeed; with replay 0, collectors that
     * start late miss earlier events.
     */
    private val _stockEvent = MutableSharedFlow<StockClient.Event>(
        replay = 0,
        extraBufferCapacity = 5,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val stockEvent: SharedFlow<StockClient.Event> = _stockEvent

    /**
     * The socket is opened as soon as the client is constructed.
     */
    init {
        reconnect()
        if (logEvents) Timber.tag(TAG).d("StockClient created!")
    }

    /**
     * With no origin the builder is returned unchanged.
     */
    private fun addOrigin(builder: Request.Builder) = origin?.let { builder.addHeader("Origin", it) } ?: builder

    override fun reconnect(): Boolean {
        if (okWsSocket == null) {
            // Server ids belong to the old connection, so they are cleared until fresh "new"
            // replies map them again.
            channelLinkSet.forEach { it.wsId = null }
            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build()
            okWsSocket = okHttpClient.newWebSocket(
                addOrigin(
                    Request.Builder().url(url = wsUrl)
                ).build(), OMSWebSocketListener()
            )
            // ExecutorService.shutdown refuses new tasks but lets queued ones finish; each
            // reconnect builds a fresh client anyway.
            okHttpClient.dispatcher.executorService.shutdown()

            channelLinkSet.forEach {
                (channelId, requestPath) ->
                    okWsSocket?.send(requestPath)
                    if (logEvents) Timber.tag(TAG).d("Reconnect to channel $channelId")

            }
            // True only when a new socket was created.
            return true;
        }
        return false
    }

    override suspend fun register(name: String, sampleSeconds: Long): String {
        // A random UUID keeps registrations distinct even for the same sector name.
        val channelId = UUID.randomUUID().toString()
        val chReq =
            "subscribe" +
                    "?channel=${channelId}" +
                    "&columns=LAST,CHANGE_PCT,sector_close_time,sector_open_time,_DELAY,CLOSE,CLOSE_BEGIN_1DAY" +
                    "&itemSector=${name}"
        // The request is stored before it is sent, so a later reconnect resends it even if there
        // is no socket now.
        channelLinkSet.add(ChannelLink(channelId, chReq))
        okWsSocket?.send(chReq)
        return channelId
    }

    override suspend fun unsubscribe(channelId: String) {
        // request is the Boolean result of send, or null when there is no socket.
        val request = okWsSocket?.send("unsubscribe?channel=${channelId}")
        if (logEvents) Timber.tag(TAG).d("Unsubscribe, SEND: $request, channel $channelId")
    }

    override fun shutdown() {
        val request = okWsSocket?.close(1000, "Stock widget closed")
        if (logEvents) Timber.tag(TAG).d("Shutdown, CLOSE: $request")
    }

    inner class OMSWebSocketListener() : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (logEvents) Timber.tag(TAG).d("WebSocket opened")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (logEvents) {
                Timber.tag(TAG).d(text)
            }
            // Text that is not valid JSON makes JSONObject throw JSONException.
            val jso = JSONObject(text)
            val isNew = !jso.isNull("new")
            val channel = jso.optString("channel")
            val stockId = jso.optString("id")
            val values = jso.optJSONObject("values")
            // A missing field or a missing values object gives NaN.
            val last = values?.optDouble("LAST") ?: Double.NaN
            // A change of 1.235 rounds HALF_UP to 1.24; a missing or NaN value becomes 0.0.
            val delta = values?.optDouble("CHANGE_PCT")
                ?.takeIf { !it.isNaN() }
                ?.let {
                    BigDecimal.valueOf(it)
                    .setScale(2, RoundingMode.HALF_UP) // Round to 2 decimals
                    .toDouble()
                } ?: 0.0
            val close = values?.optDouble("CLOSE") ?: Double.NaN
            val close1d = values?.optDouble("CLOSE_BEGIN_1DAY") ?: Double.NaN
            val openTime = values?.optLong("sector_open_time") ?: 0
            val closeTime = values?.optLong("sector_close_time") ?: 0
            val delayMins = values?.optInt("_DELAY") ?: 0
            // Minutes to milliseconds, e.g. 15 gives 900000.
            val delay = delayMins * 60000L
            // This stays null until a "new" message has mapped this server id.
            val ch = channelLinkSet.find { link -> link.wsId == stockId }?.channelId
            val error = jso.optString("error", "")

            // Times are stored first, so isClosed sees this message's window.
            storeOpenCloseTime(stockId, openTime, closeTime, delay)
            val isNewStockId = isNew && channel.isNotEmpty() && stockId.isNotEmpty()
            val isLast = (ch != null && (!last.isNaN() || !close.isNaN()))
            val isClosed = isClosed(stockId) && isLast
            // LAST comes first, then CLOSE, then CLOSE_BEGIN_1DAY; e.g. LAST missing and CLOSE
            // 10.5 gives 10.5.
            val price = if (last.isNaN()) (if (close.isNaN()) close1d else close) else last
            // The order matters: errors win, and isClosed implies isLast, so ch is non-null where
            // it is forced with !!.
            when {
                // An error for an unmapped id emits nothing.
                error.isNotEmpty() -> ch?.let { _stockEvent.tryEmit(StockClient.Event.Message(it, 0.0, 0.0, false, error)) }
                isClosed -> _stockEvent.tryEmit(StockClient.Event.Message(ch!!, price, delta, true))
                isNewStockId -> {
                    // "new": in channel is requester channel, in id is OMS value channel id
                    channelLinkSet.find { link -> link.channelId == channel } ?.wsId = stockId
                    if (logEvents) Timber.tag("OMS").d("Map channel $channel with id $stockId")
                }
                isLast -> _stockEvent.tryEmit(StockClient.Event.Message(ch!!, price, delta, false))
            }
        }

        private fun storeOpenCloseTime(id: String?, openTime: Long, closeTime: Long, delay: Long) {
            id ?: return
            // A zero time leaves the previously stored window in place.
            if (openTime == 0L || closeTime == 0L) return       // no time details

            val link = channelLinkSet.find { link -> link.wsId == id }
            link?.openTime = openTime
            link?.closeTime = closeTime
            link?.delay = delay
        }

        // Closed when the delayed current time lies outside the stored open/close window
        private fun isClosed(id: String?) : Boolean {
            val now = System.currentTimeMillis()
            val link = channelLinkSet.find { link -> link.wsId == id }
            if (link != null) {
                // Times are compared directly with System.currentTimeMillis. So with a 900000
                // delay, a check at 10:15 tests 10:00 against the window.
                val dayTime = now - link.delay
                return dayTime < link.openTime || dayTime > link.closeTime
            }
            // An unmapped id counts as open.
            return false
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            if (logEvents) {
                // Binary frames are only logged.
                Timber.tag(TAG).d("Message hex: " + bytes.hex())
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // 1000 = normal closure
            webSocket.close(1000, null)
            // Clearing the field lets reconnect open a new socket.
            okWsSocket = null
            if (code != 1000) {
                // This error carries an empty channel id, so it is not tied to one subscription.
                _stockEvent.tryEmit(StockClient.Event.Error("", 0.0, 0.0, false, reason))
            }
            if (logEvents) Timber.tag(TAG).d("Received closing, code: $code, reason: $reason")
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (logEvents) Timber.tag(TAG).d("WebSocket closed")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // With no HTTP response the code prints as null.
            _stockEvent.tryEmit(StockClient.Event.Error("", 0.0, 0.0, false, "OMS connection failed with code ${response?.code}"))
            okWsSocket = null
            if (logEvents) Timber.tag(TAG).e(t, "Communication with OMS failed!")
        }
    }
}
