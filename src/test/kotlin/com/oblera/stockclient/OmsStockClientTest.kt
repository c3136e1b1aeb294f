/*
 * Runs a StockClient with the OMS api against a MockWebServer WebSocket. A scripted feed answers
 * each subscription with an id mapping, one quote and then a close with an error code, and the
 * tests read the client's stockEvent flow. Collectors are started undispatched before register()
 * is called, so the first events cannot be missed. One test checks how a quote is mapped to a
 * Message and a server close to an Error. The other checks that an error for an id not yet mapped
 * does not end the stream.
 */
package com.oblera.stockclient

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OmsStockClientTest {

    private val server = MockWebServer()

    @After
    fun stop() = server.close()

    /** A small OMS feed: maps a subscription to a server id, sends one quote, then closes with an error code. */
    private val feed = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            // Pulls the channel and the sector out of the subscription text: for
            // "…channel=c1&itemSector=OMXS30" this gives "c1" and "OMXS30".
            val channel = text.substringAfter("channel=").substringBefore("&")
            val sector = text.substringAfter("itemSector=")
            val now = System.currentTimeMillis()
            // Links the client's channel to the server id oms-OMXS30, which the quote that follows
            // uses.
            webSocket.send("""{"new":true,"channel":"$channel","id":"oms-$sector"}""")
            webSocket.send(
                """{"id":"oms-$sector","values":{"LAST":2150.5,"CHANGE_PCT":-1.236,
                "sector_open_time":${now - 3_600_000},"sector_close_time":${now + 3_600_000},"_DELAY":0}}"""
            )
            // Close code 1011 is the WebSocket "internal error" status; the reason text reaches
            // the client as the Error event's message.
            webSocket.close(1011, "feed down")
        }
    }

    /** An OMS client on a server whose stream answers through [listener]. */
    private fun connect(listener: WebSocketListener): StockClient {
        // The upgrade response must be queued before start(), so that the client's first request
        // is answered with the WebSocket.
        server.enqueue(MockResponse.Builder().webSocketUpgrade(listener).build())
        server.start()
        return stockClient {
            api = "OMS"
            wsUrl = server.url("/stream").toString()
            debug = false
        }!!
    }

    @Test
    fun quotesArriveAsMessagesForTheRegisteredChannel() = runBlocking {
        val client = connect(feed)

        // UNDISPATCHED runs the coroutine up to its first suspension at once, so the flow is
        // already collected when register() sends the subscription.
        val events = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(10_000) { client.stockEvent.take(2).toList() }
        }
        val channelId = client.register("OMXS30")

        val (quote, error) = events.await()
        assertTrue(quote is StockClient.Event.Message)
        assertEquals(channelId, quote.id)
        assertEquals(2150.5, quote.value, 0.0)
        // The feed sends -1.236, and the Message carries -1.24, rounded to two decimals; the delta
        // of 0.0 demands that exact value.
        assertEquals(-1.24, quote.change, 0.0)
        assertEquals(false, quote.closed)
        assertTrue(error is StockClient.Event.Error)
        assertEquals("feed down", error.errorMessage)
        client.shutdown()
    }

    @Test
    fun anErrorForAnIdNotYetMappedLeavesTheStreamOpen() = runBlocking {
        val client = connect(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                webSocket.send("""{"error":"unknown item","id":"oms-unknown"}""")
                // The error for oms-unknown comes before any mapping exists; the normal feed
                // follows it.
                feed.onMessage(webSocket, text)
            }
        })

        // first() takes the earliest event, so if that error were turned into an event, or closed
        // the stream, this would not be the quote.
        val first = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { client.stockEvent.first() } }
        val channelId = client.register("OMXS30")

        val quote = first.await()
        assertTrue(quote is StockClient.Event.Message)
        assertEquals(channelId, quote.id)
        client.shutdown()
    }
}
