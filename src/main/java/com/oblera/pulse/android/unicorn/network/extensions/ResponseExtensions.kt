/*
 * Keeps only the validation errors whose quality type is exactly SCHEMA, preserving their order.
 */
package com.oblera.pulse.android.unicorn.network.extensions

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidationError

internal fun List<PulseEventValidationError>.getOnlySchemaValidationErrors(): List<PulseEventValidationError> {
    return this.filter { it.qualityType == "SCHEMA" }
}
