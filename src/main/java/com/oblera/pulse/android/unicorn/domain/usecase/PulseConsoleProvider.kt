/*
 * Declares a suspending contract that turns an event's JSON text into a validation URL result.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.PulseConsoleValidationUrl

interface PulseConsoleProvider {

    suspend fun requestValidationUrl(eventJson: String): PulseConsoleValidationUrl

}
