/*
 * Applies the lambda to a fresh Builder and returns build's result, which may be null.
 */
@file:JvmName("StockClientKt")

package com.oblera.stockclient

fun stockClient(init: StockClient.Builder.() -> Unit) = with(StockClient.Builder()) {
    init()
    build()
}
