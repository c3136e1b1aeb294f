/*
 * Builds and caches one Ktor HttpClient on the OkHttp engine for calls to the hasher service. An
 * OkHttp interceptor sets the user agent header on every request, and the caller's interceptors
 * run after it. The client also applies JSON content negotiation, five-second timeouts, and JSON
 * content-type and accept defaults. It is built lazily on the first create call, and the same
 * instance is returned afterwards.
 */
package com.oblera.pulse.tracker.hasher

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import okhttp3.Interceptor

internal class HasherHttpClientFactory(
    private val interceptors: List<Interceptor>,
    private val userAgent: String
) {

    /**
     * Define a Header Interceptor to add default header to all requests using this client
     */
    private val defaultHeaderInterceptor = Interceptor { chain ->
        val request = chain.request()
            .newBuilder()
            .header(HttpHeaders.UserAgent, userAgent)
            .build()
        chain.proceed(request)
    }

    private fun createHasherHttpClient(interceptors: List<Interceptor>) = HttpClient(OkHttp) {
        engine {
            // The header interceptor is added first, so the supplied interceptors run after it and
            // see the user agent already set.
            addInterceptor(defaultHeaderInterceptor)
            interceptors.forEach { addInterceptor(it) }
        }
        install(ContentNegotiation) {
            json(
                Json {
                    prettyPrint = true
                    isLenient = true
                    // Unknown keys in responses are ignored, so extra fields sent by the service
                    // do not make decoding fail.
                    ignoreUnknownKeys = true
                    encodeDefaults = true
                }
            )
        }
        install(HttpTimeout) {
            requestTimeoutMillis = 5000
            connectTimeoutMillis = 5000
            socketTimeoutMillis = 5000
        }
        install(DefaultRequest) {
            header(HttpHeaders.ContentType, ContentType.Application.Json)
        }
        defaultRequest {
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)
        }
    }

    /**
     * lazy is synchronized by default, so concurrent first calls to create still build only one
     * client.
     */
    private val instance by lazy { createHasherHttpClient(interceptors = interceptors) }

    fun create() = instance
}
