/*
 * Wraps the hasher HTTP API; the deploy stage given at construction is sent with every request.
 */
package com.oblera.pulse.tracker.hasher

import okhttp3.Interceptor

/** Asks the hasher service for the PPID3 values of an environment and user */
internal class PulseHasher(
    interceptors: List<Interceptor>,
    userAgent: String,
    private val deployStage: String?,
) {
    /**
     * Lazy, so the HTTP client is built on the first hash() call and not when this object is
     * created.
     */
    private val apiService by lazy {
        HasherApiService(HasherHttpClientFactory(interceptors, userAgent).create())
    }

    suspend fun hash(
        clientId: String?,
        trackerType: String?,
        trackerVersion: String?,
        userId: String?,
        environmentId: String?,
    ): Ppid3Values = apiService.hash(deployStage, clientId, trackerType, trackerVersion, userId, environmentId)
}
