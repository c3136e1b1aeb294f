/*
 * Puts a list of events in the order that the given EventSorting asks for, newest or oldest first.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

interface PulseUnicornSortingProvider {

    fun sort(sortingType: EventSorting, unsortedEvents: List<PulseEvent>): List<PulseEvent>
}
