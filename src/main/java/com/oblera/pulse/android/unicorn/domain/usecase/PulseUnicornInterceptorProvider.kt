/*
 * Receives each intercepted events request together with its HTTP response.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import okhttp3.Request
import okhttp3.Response

interface PulseUnicornInterceptorProvider {

    fun onEventsIntercepted(request: Request, response: Response)
}
