/*
 * Declares event filtering by four lists of string criteria, plus methods that derive string
 * option lists from a given event list, and a mutable LiveData holding an active filter count.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

interface PulseUnicornFilteringProvider {

    val activeFiltersCountLive: MutableLiveData<Int>

    /**
     * The event list is passed in on every call rather than held by the provider, so the caller
     * decides which events get filtered.
     */
    fun filterEvents(
        eventType: List<String>,
        objectType: List<String>,
        trackerType: List<String>,
        status: List<String>,
        events: List<PulseEvent>,
    ): List<PulseEvent>

    fun getAvailableEventTypes(events: List<PulseEvent>): List<String>

    fun getAvailableObjectTypes(events: List<PulseEvent>): List<String>

    fun getAvailableTrackerTypes(events: List<PulseEvent>): List<String>

    fun getAvailableStatuses(events: List<PulseEvent>): List<String>
}
