/*
 * Describes one validation error as five plain string fields.
 */
package com.oblera.pulse.android.unicorn.domain.model

data class PulseEventValidationError(
    val errorType: String,
    val message: String,
    val path: String,
    val qualityType: String,
    val value: String
)
