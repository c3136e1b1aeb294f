/*
 * Helpers for the token authenticator: one adds a bearer header when a token exists, and the other
 * counts the responses that came before a given one.
 */
package com.oblera.account.webflows.user

import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

internal fun Request.Builder.withBearerToken(token: String?): Request.Builder {
    if (token != null) {
        header("Authorization", "Bearer $token")
    } else {
        Timber.e("No access token to include in request")
    }
    return this
}

/**
 * Follows the priorResponse links, so a first-try response gives 0 and one retried response gives
 * 1.
 */
internal val Response.retryCount: Int get() {
    var currentResponse = this.priorResponse
    var result = 0
    while (currentResponse != null) {
        result++
        currentResponse = currentResponse.priorResponse
    }
    return result
}
