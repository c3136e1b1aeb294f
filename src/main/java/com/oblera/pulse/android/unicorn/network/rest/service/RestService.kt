/*
 * Base for REST services: provide just runs the suspending action and returns its result.
 */
package com.oblera.pulse.android.unicorn.network.rest.service

abstract class RestService {
    suspend fun <Response> provide(action: suspend () -> Response) = action.invoke()
}
