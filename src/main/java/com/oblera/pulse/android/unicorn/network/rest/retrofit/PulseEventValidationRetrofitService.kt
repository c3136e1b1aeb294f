/*
 * Declares the Retrofit call that posts a prebuilt request body for validation and returns the
 * parsed validation reply.
 */
package com.oblera.pulse.android.unicorn.network.rest.retrofit

import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PulseEventValidationRetrofitService {
    /**
     * The leading slash makes the path resolve from the host root, replacing any path in the base
     * URL.
     */
    @POST("/api/v1/validate")
    @Headers("Accept: text/plain; charset=utf-8")
    suspend fun validateEvent(@Body requestBody: RequestBody): PulseEventValidationResponse
}
