package com.oblera.stockclient

import com.oblera.stockclient.oms.OmsStockClient
import kotlinx.coroutines.flow.Flow

interface StockClient {

    /**
     * Message and Error carry the same fields; callers tell them apart by subclass, not by
     * errorMessage.
     */
    sealed class Event(
        val id: String,
        val value: Double,
        val change: Double,
        val closed: Boolean,
        val errorMessage: String? = null
    ) {
        class Message(id: String, value: Double, change: Double, closed: Boolean, errorMessage: String? = null) : Event(id, value, change, closed, errorMessage)

        class Error(id: String, value: Double, change: Double, closed: Boolean, errorMessage: String?) : Event(id, value, change, closed, errorMessage)
    }

    val stockEvent: Flow<Event>

    /**
     * Tries to reconnect at the OMS server.
     */
    fun reconnect(): Boolean

    /**
     * Slow down the event flow by insert a sample time.
     * @return the channel id
     */
    suspend fun register(name: String, sampleSeconds: Long = 1): String

    /**
     * Stop client and clear all subscriptions
     */
    fun shutdown()

    /**
     * Unsubscribes the given channel.
     */
    suspend fun unsubscribe(channelId: String)


    class Builder {
        var api: String = ""
        var wsUrl: String? = null
        var origin: String? = null
        // Defaults to true, so callers must set it false to turn debug off.
        var debug = true

        // Returns null unless api is exactly "OMS" and wsUrl is set; origin may stay null.
        fun build(): StockClient? =
                if (api =="OMS" && wsUrl != null) OmsStockClient(wsUrl!!, debug, origin)
                else null


    }

}
