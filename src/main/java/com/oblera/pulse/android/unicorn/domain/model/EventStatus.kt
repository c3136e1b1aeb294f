/*
 * The six outcomes an event can have; the last four pair delivery with validation.
 */
package com.oblera.pulse.android.unicorn.domain.model

/**
 * SENT and FAILED come from the HTTP status of the batch; the validator result turns them into
 * VALID/INVALID and FAILED_VALID/FAILED_INVALID.
 */
enum class EventStatus {
    SENT,
    VALID,
    INVALID,
    FAILED,
    FAILED_VALID,
    FAILED_INVALID
}
