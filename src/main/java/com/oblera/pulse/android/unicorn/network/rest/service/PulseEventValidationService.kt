/*
 * Validates an event by sending its JSON text to the validation endpoint and mapping the reply to
 * the domain model with the injected converter. The work runs inside RestService.provide, so any
 * network or conversion exception reaches the caller of validate.
 */
package com.oblera.pulse.android.unicorn.network.rest.service

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.network.model.converter.ResponseConverter
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse
import com.oblera.pulse.android.unicorn.network.rest.retrofit.PulseEventValidationRetrofitService

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class PulseEventValidationService(
    private val pulseEventValidationRetrofitService: PulseEventValidationRetrofitService,
    private val pulseEventValidationResponseConverter: ResponseConverter<PulseEventValidationResponse, PulseEventValidation>
) : RestService(), PulseEventValidationProvider {

    override suspend fun validate(eventJson: String): PulseEventValidation = provide {
        // The string is sent as it is, with a JSON media type, and is never parsed or checked
        // locally.
        val requestBody = eventJson.toRequestBody("application/json; charset=utf-8".toMediaType())
        val response = pulseEventValidationRetrofitService.validateEvent(requestBody)

        // The converter alone decides how the response fields map onto the validation result.
        pulseEventValidationResponseConverter.convert(response)
    }
}
