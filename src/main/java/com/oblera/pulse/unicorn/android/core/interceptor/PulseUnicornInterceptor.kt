/*
 * Watches each HTTP call that passes through an OkHttp chain. The request is sent as it is. Then a
 * copy of it, with its gzipped body inflated, is handed to the interceptor provider together with
 * the response. The response is returned as received, so the caller's traffic is left as it was.
 */
package com.oblera.pulse.unicorn.android.core.interceptor

import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornInterceptorProvider

import java.util.zip.GZIPInputStream

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

internal class PulseUnicornInterceptor(private val pulseUnicornInterceptorService: PulseUnicornInterceptorProvider) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The call proceeds first, so the provider is called only once a response exists; an
        // exception thrown by the chain skips the callback.
        val response = chain.proceed(request)

        pulseUnicornInterceptorService.onEventsIntercepted(
            request = request.unzip(),
            response = response
        )

        return response
    }

    // Rebuilds the request with its gzipped body decompressed; falls back to the original on any failure
    private fun Request.unzip() = runCatching {
        body?.let { body ->
            Buffer().let { bodyBuffer ->
                body.writeTo(bodyBuffer)
                val newReqBody = bodyBuffer.inputStream()
                    .let(::GZIPInputStream)
                    .bufferedReader()
                    .use { it.readText() }
                    .toRequestBody(
                        body.contentType()
                    )
                // The inflated text no longer matches the gzip encoding or the original length, so
                // both headers are dropped before the copy is rebuilt as a POST.
                val newHeaders = headers.newBuilder()
                    .removeAll(CONTENT_ENCODING)
                    .removeAll(CONTENT_LENGTH)
                    .build()
                newBuilder().headers(newHeaders).post(newReqBody).build()
            }
        } ?: this
    }.getOrDefault(this)

    companion object {
        private const val CONTENT_ENCODING = "Content-Encoding"
        private const val CONTENT_LENGTH = "Content-Length"
    }
}
