/*
 * Wraps the validation errors, which the converter then filters down to SCHEMA type.
 */
package com.oblera.pulse.android.unicorn.network.model.response

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidationError

data class PulseEventValidationResponse(val errors: List<PulseEventValidationError>)
