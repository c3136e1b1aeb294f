package com.oblera.pulse.android.unicorn.network.extensions

import okhttp3.Request
import okio.Buffer

/**
 * Function that converts body of request to String value
 */
internal fun Request.getBodyAsString(): String {
    val buffer = Buffer().also {
        // A request without a body writes nothing, so the result is an empty string.
        this.body?.writeTo(it)
    }

    return buffer.readUtf8()
}
