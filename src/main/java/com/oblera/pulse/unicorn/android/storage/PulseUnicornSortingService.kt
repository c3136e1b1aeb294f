/*
 * Orders events by timestamp, newest or oldest first, and returns a new list.
 */
package com.oblera.pulse.unicorn.android.storage

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSortingProvider

internal class PulseUnicornSortingService : PulseUnicornSortingProvider {
    override fun sort(sortingType: EventSorting, unsortedEvents: List<PulseEvent>): List<PulseEvent> {
        // The when is an expression over EventSorting, so a new enum value will not compile until
        // it gets a branch. Both sorts are stable, so events with equal timestamps keep their
        // input order.
        return when (sortingType) {
            EventSorting.NEWEST_FIRST -> unsortedEvents.sortedByDescending { it.timestamp }
            EventSorting.OLDEST_FIRST -> unsortedEvents.sortedBy { it.timestamp }
        }
    }
}
