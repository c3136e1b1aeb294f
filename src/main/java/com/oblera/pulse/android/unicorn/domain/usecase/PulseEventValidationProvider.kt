/*
 * Declares a suspending contract that checks an event given as JSON text and returns a validation
 * result.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation

interface PulseEventValidationProvider {

    suspend fun validate(eventJson: String): PulseEventValidation
}
