/*
 * Request model that carries one event as a mutable string field.
 */
package com.oblera.pulse.android.unicorn.network.model.request

data class PulseConsoleTokenRequest(var event: String)
