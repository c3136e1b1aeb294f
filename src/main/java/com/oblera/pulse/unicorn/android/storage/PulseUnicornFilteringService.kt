/*
 * Narrows a list of pulse events by four string criteria and lists the distinct values each
 * criterion can offer. filterEvents first posts the total number of selected filter values to
 * activeFiltersCountLive. It then keeps each event that passes every criterion, checking each one
 * through filterByFieldValue. Each getAvailable method builds a sorted, de-duplicated list of one
 * field's values from the given events, which can serve as filter choices. No state is kept
 * between calls apart from the posted count.
 */
package com.oblera.pulse.unicorn.android.storage

import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.extensions.objectType
import com.oblera.pulse.android.unicorn.domain.extensions.trackerType
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornFilteringProvider

internal class PulseUnicornFilteringService : PulseUnicornFilteringProvider {

    /**
     * Holds the sum of the selected values across all four criteria from the latest filterEvents
     * call. postValue delivers it on the main thread, so a reader may briefly still see the
     * previous count.
     */
    override val activeFiltersCountLive: MutableLiveData<Int> = MutableLiveData()

    /**
     * Criteria combine with AND, and the values within one criterion combine with OR. For example,
     * eventType ["A","B"] with status ["X"] keeps an event of type B with status X, but drops one
     * of type C.
     */
    override fun filterEvents(eventType: List<String>, objectType: List<String>, trackerType: List<String>, status: List<String>, events: List<PulseEvent>): List<PulseEvent> {
        countFiltersAndUpdateCounter(eventType, objectType, trackerType, status)

        val filteredEvents = mutableListOf<PulseEvent>()


        events.forEach {
            val eventTypeFilter = filterByFieldValue(eventType, it.eventType)
            val objectTypeFilter = filterByFieldValue(objectType, it.objectType)
            val trackerTypeFilter = filterByFieldValue(trackerType, it.trackerType)

            val statusFilter = filterByFieldValue(status, it.eventStatus.name)

            if (eventTypeFilter && objectTypeFilter && trackerTypeFilter && statusFilter) {
                filteredEvents.add(it)
            }
        }

        return filteredEvents
    }

    /**
     * An empty filter list means the criterion is unset, so any field value passes.
     */
    private fun filterByFieldValue(filterValues: List<String?>, fieldValue: String): Boolean {
        return if (filterValues.isNotEmpty()) {
            filterValues.contains(fieldValue)
        } else {
            true
        }
    }

    private fun countFiltersAndUpdateCounter(eventType: List<String?>, objectType: List<String?>, trackerType: List<String?>, status: List<String?>) {
        // Counts values, not criteria: 2 event types plus 1 status give 3, and a value repeated in
        // a list is counted twice.
        val numberOfFilters = eventType.size + objectType.size + trackerType.size + status.size
        broadcastActiveFiltersCount(numberOfFilters)
    }

    override fun getAvailableEventTypes(events: List<PulseEvent>): List<String> {
        val addedTypes = mutableSetOf<String>()

        // Set.add returns false for a value already seen, so only the first event with each
        // distinct value survives.
        val filteredList = events.filterTo(mutableListOf()) { event ->
            addedTypes.add(event.eventType)
        }

        // Empty values are dropped so they never show up as a choice, and the result is sorted
        // ascending.
        return filteredList
                .filter { it.eventType.isNotEmpty() }
                .map { it.eventType }
                .sorted()
    }

    override fun getAvailableObjectTypes(events: List<PulseEvent>): List<String> {
        val addedTypes = mutableSetOf<String>()

        val filteredList = events.filterTo(mutableListOf()) { event ->
            addedTypes.add(event.objectType)
        }

        return filteredList
                .filter { it.objectType.isNotEmpty() }
                .map { it.objectType }
                .sorted()
    }

    override fun getAvailableTrackerTypes(events: List<PulseEvent>): List<String> {
        val addedTypes = mutableSetOf<String>()

        val filteredList = events.filterTo(mutableListOf()) { event ->
            addedTypes.add(event.trackerType)
        }

        return filteredList
                .filter { it.trackerType.isNotEmpty() }
                .map { it.trackerType }
                .sorted()
    }

    override fun getAvailableStatuses(events: List<PulseEvent>): List<String> {
        val addedTypes = mutableSetOf<String>()

        val filteredList = events.filterTo(mutableListOf()) { event ->
            addedTypes.add(event.eventStatus.name)
        }

        // Unlike the other lists, this one has no empty-value check; the values come from the
        // status enum's names.
        return filteredList
                .map{ it.eventStatus.name }
                .sorted()
    }

    private fun broadcastActiveFiltersCount(count: Int) {
        activeFiltersCountLive.postValue(count)
    }
}
