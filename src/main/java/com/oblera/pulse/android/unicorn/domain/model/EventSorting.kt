/*
 * The two orders in which a list of events can be sorted.
 */
package com.oblera.pulse.android.unicorn.domain.model

enum class EventSorting {
    NEWEST_FIRST,
    OLDEST_FIRST
}
