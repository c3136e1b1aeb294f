/*
 * Sends user and tracker identifiers to a remote hashing endpoint and returns the decoded
 * Ppid3Values. hash picks a host from the deploy stage, builds a HasherRequest, and posts it over
 * HTTPS through the injected HttpClient. That client must already handle JSON serialization for
 * both the request body and the response.
 */
package com.oblera.pulse.tracker.hasher

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.URLProtocol
import io.ktor.http.path

internal class HasherApiService(
    private val client: HttpClient
) {
    companion object {
        private const val BASE_URL_PROD = "hasher.example"
        private const val BASE_URL_PRE = "hasher.pre.example"
        private const val BASE_URL_DEV = "hasher.dev.example"

        private const val SDRN_ENVIRONMENT_PREFIX = "sdrn:examplecorp:environment:"
    }

    suspend fun hash(
        deployStage: String?,
        clientId: String?,
        trackerType: String?,
        trackerVersion: String?,
        userId: String?,
        environmentId: String?,
    ): Ppid3Values {
        // Any stage other than "pre" or "dev", including null, falls back to the production host.
        val hasherBaseUrl = when (deployStage) {
            "pre" -> BASE_URL_PRE
            "dev" -> BASE_URL_DEV
            else -> BASE_URL_PROD
        }

        // A null environmentId stays null rather than becoming the bare prefix, while a value such
        // as "abc" is sent as the prefix followed directly by "abc".
        val request = HasherRequest(
            clientId = clientId,
            trackerType = trackerType,
            trackerVersion = trackerVersion,
            userId = userId,
            // Prefix Environment ID
            environmentId = environmentId?.let { "$SDRN_ENVIRONMENT_PREFIX$it" }
        )

        // Network, timeout and decoding failures from post or body propagate to the caller as
        // exceptions.
        return client.post {
            url {
                protocol = URLProtocol.HTTPS
                host = hasherBaseUrl
                path("/api/v1/hash")
            }
            setBody(request)
        }.body<Ppid3Values>()
    }
}
