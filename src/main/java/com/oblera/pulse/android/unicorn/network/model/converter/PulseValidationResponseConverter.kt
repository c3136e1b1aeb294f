/*
 * Builds a PulseEventValidation from a validation response by keeping only SCHEMA-type errors. It
 * passes them both as the filtered list and as that list serialized to JSON with Gson. The filter
 * runs twice over the same errors, so both values describe the same set.
 */
package com.oblera.pulse.android.unicorn.network.model.converter

import com.google.gson.Gson
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.network.extensions.getOnlySchemaValidationErrors
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse

class PulseValidationResponseConverter :
    ResponseConverter<PulseEventValidationResponse, PulseEventValidation>() {
    override fun convert(response: PulseEventValidationResponse): PulseEventValidation {
        val schemaValidationErrorsResponse =
            response.errors.getOnlySchemaValidationErrors()
        val gson = Gson()
        val schemaValidationErrorsJson =
            gson.toJson(response.errors.getOnlySchemaValidationErrors())
        return PulseEventValidation(
            schemaValidationErrorsResponse,
            schemaValidationErrorsJson
        )
    }
}
