/*
 * Holds one URL, which may be null and can be reassigned.
 */
package com.oblera.pulse.android.unicorn.domain.model

data class PulseConsoleValidationUrl(
    var url: String?
)
