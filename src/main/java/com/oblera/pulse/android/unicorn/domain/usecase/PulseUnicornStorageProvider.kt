/*
 * Declares shared state for events, key paths, the search phrase, sorting and four filter lists,
 * and exposes most of it as mutable LiveData so screens can observe changes. Each filter appears
 * twice: once as a plain var property and once as LiveData.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

interface PulseUnicornStorageProvider {
    val eventsLive: MutableLiveData<List<PulseEvent>>
    val keyPathsLive: MutableLiveData<List<String>>
    val countOfActiveFiltersLive: MutableLiveData<Int>
    val sortingLive: MutableLiveData<EventSorting>

    fun addEvents(events: List<PulseEvent>)

    fun clearEvents()

    fun undoClearEvents()

    fun setSearchPhrase(searchPhrase: String)

    fun clearSearchPhrase()

    fun setSorting(selectedSorting: EventSorting)

    fun clearFilters()

    var eventTypeFilters: List<String>
    var statusFilters: List<String>
    var trackerTypeFilters: List<String>
    var objectTypeFilters: List<String>

    val eventTypeFiltersLive: MutableLiveData<List<String>>
    val statusFiltersLive: MutableLiveData<List<String>>
    val trackerTypeFiltersLive: MutableLiveData<List<String>>
    val objectTypeFiltersLive: MutableLiveData<List<String>>

    /**
     * These option lists are read-only properties with no LiveData, so observers are not told when
     * they change.
     */
    val availableEventTypes: List<String>
    val availableStatuses: List<String>
    val availableTackerTypes: List<String>
    val availableObjectTypes: List<String>

}
