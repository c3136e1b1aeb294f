package com.oblera.pulse.unicorn.android.storage

import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornFilteringProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSearchProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSortingProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the raw event list and publishes a sorted, filtered and searched copy through eventsLive.
 * addEvents, clearEvents, undoClearEvents, the filter setters and clearFilters are synchronized; the
 * sorting and search setters run unsynchronized.
 */
class PulseUnicornStorageService(private val notificationUpdaterService: NotificationUpdaterProvider,
                                 private val sortingService: PulseUnicornSortingProvider,
                                 private val keyPathService: PulseUnicornKeyPathProvider,
                                 private val filteringService: PulseUnicornFilteringProvider,
                                 private val searchService: PulseUnicornSearchProvider) : PulseUnicornStorageProvider {

    // All events currently present in the debug panel. Any processing on these events (sorting, filtering, searching)
    // will not change it. Updating this list causes the [eventsLive] live data to be updated already processed (filtered, sorted and searched)
    @Volatile
    private var events = CopyOnWriteArrayList<PulseEvent>()
    // One-level undo storage. It contains list of events which were cleared from [events]
    private val undoEvents = CopyOnWriteArrayList<PulseEvent>()

    // Defines sorting applied to the events.
    private var sorting: EventSorting = EventSorting.NEWEST_FIRST

    // Filter lists which define what so called filters are applied to events
    private val eventTypeFilterList = mutableListOf<String>()
    private val objectTypeFilterList = mutableListOf<String>()
    private val trackerTypeFilterList = mutableListOf<String>()
    private val statusFilterList = mutableListOf<String>()

    // The phrase passed to the search service to narrow down the events
    private var searchPhrase: String = ""

    // LiveData variables which are updated every time events list or any of the above properties change
    // The purpose of them is to notify the UI about the changes and enable reactive UI
    override val eventsLive = MutableLiveData<List<PulseEvent>>()
    /**
     * Seeded with the initial sorting so observers receive a value before any call to setSorting.
     */
    override val sortingLive = MutableLiveData(sorting)
    /**
     * Each filter live data starts out holding the internal mutable list itself, not a copy.
     */
    override val eventTypeFiltersLive = MutableLiveData<List<String>>(eventTypeFilterList)
    override val objectTypeFiltersLive = MutableLiveData<List<String>>(objectTypeFilterList)
    override val trackerTypeFiltersLive = MutableLiveData<List<String>>(trackerTypeFilterList)
    override val statusFiltersLive = MutableLiveData<List<String>>(statusFilterList)

    @Synchronized
    override fun addEvents(events: List<PulseEvent>) {
        // New batches go to the front and keep their own order: [a, b] plus [c, d] gives [c, d, a,
        // b].
        this.events.addAll(0, events)
        sortFilterSearchAndUpdateEventsLive()
        // Counters are taken from all stored events, so only changes to the event list refresh
        // them, not filter or search changes.
        updateNotificationCounters()
    }

    @Synchronized
    override fun clearEvents() {
        // undoEvents is not cleared here, so two clears before an undo leave both batches in it
        // and the undo restores both.
        undoEvents.addAll(events)
        events.clear()
        setEventsLiveData(events)
        updateNotificationCounters()
    }

    @Synchronized
    override fun undoClearEvents() {
        // Restored events go after anything added since the clear: cleared [a, b], then added [c],
        // undo gives [c, a, b].
        events.addAll(undoEvents)
        undoEvents.clear()
        // The restored list is published after passing through sorting, filtering and search.
        sortFilterSearchAndUpdateEventsLive()
        updateNotificationCounters()
    }

    override fun setSorting(selectedSorting: EventSorting) {
        sorting = selectedSorting
        // postValue delivers later on the main thread; several posts before delivery collapse into
        // the last value.
        sortingLive.postValue(sorting)
        sortFilterSearchAndUpdateEventsLive()
    }

    override val keyPathsLive: MutableLiveData<List<String>>
        get() = keyPathService.keyPathsLive

    /**
     * The getter returns the internal mutable list, so the caller sees later changes made by the setters and
     * clearFilters.
     */
    override var eventTypeFilters: List<String>
        get() = eventTypeFilterList
        @Synchronized set(eventTypeFilters) {
            eventTypeFilterList.clear()
            eventTypeFilterList.addAll(eventTypeFilters)
            sortFilterSearchAndUpdateEventsLive()
            // Publishes the caller's list, while the getter returns the internal copy.
            eventTypeFiltersLive.postValue(eventTypeFilters)
        }

    override var objectTypeFilters: List<String>
        get() = objectTypeFilterList
        @Synchronized set(objectTypeFilters) {
            objectTypeFilterList.clear()
            objectTypeFilterList.addAll(objectTypeFilters)
            sortFilterSearchAndUpdateEventsLive()
            objectTypeFiltersLive.postValue(objectTypeFilters)
        }

    override var trackerTypeFilters: List<String>
        get() = trackerTypeFilterList
        @Synchronized set(trackerTypeFilters) {
            trackerTypeFilterList.clear()
            trackerTypeFilterList.addAll(trackerTypeFilters)
            sortFilterSearchAndUpdateEventsLive()
            trackerTypeFiltersLive.postValue(trackerTypeFilters)
        }

    override var statusFilters: List<String>
        get() = statusFilterList
        @Synchronized set(statusFilters) {
            statusFilterList.clear()
            statusFilterList.addAll(statusFilters)
            sortFilterSearchAndUpdateEventsLive()
            statusFiltersLive.postValue(statusFilters)
        }

    /**
     * Available values come from every stored event, not only those left after filtering or
     * search.
     */
    override val availableEventTypes: List<String>
        get() = filteringService.getAvailableEventTypes(events)

    override val availableObjectTypes: List<String>
        get() = filteringService.getAvailableObjectTypes(events)

    override val availableTackerTypes: List<String>
        get() = filteringService.getAvailableTrackerTypes(events)

    override val availableStatuses: List<String>
        get() = filteringService.getAvailableStatuses(events)

    override val countOfActiveFiltersLive: MutableLiveData<Int>
        get() = filteringService.activeFiltersCountLive

    @Synchronized
    override fun clearFilters() {
        eventTypeFilterList.clear()
        // Unlike the setters, this posts the internal list itself, which is now empty.
        eventTypeFiltersLive.postValue(eventTypeFilterList)
        objectTypeFilterList.clear()
        objectTypeFiltersLive.postValue(objectTypeFilterList)
        trackerTypeFilterList.clear()
        trackerTypeFiltersLive.postValue(trackerTypeFilterList)
        statusFilterList.clear()
        statusFiltersLive.postValue(statusFilterList)
        sortFilterSearchAndUpdateEventsLive()
    }

    override fun setSearchPhrase(searchPhrase: String) {
        this.searchPhrase = searchPhrase
        sortFilterSearchAndUpdateEventsLive()
    }

    override fun clearSearchPhrase() {
        searchPhrase = ""
        sortFilterSearchAndUpdateEventsLive()
    }

    private fun sortFilterSearchAndUpdateEventsLive() {
        // Sorting runs on the full list before filtering, then search narrows the result; each
        // stage gets a fresh mutable copy.
        var filteredEvents = filteringService.filterEvents(eventTypeFilterList, objectTypeFilterList, trackerTypeFilterList, statusFilterList,
            sortingService.sort(sorting, events).toMutableList()).toMutableList()
        val filteredAndSearchedEvents = searchService.search(searchPhrase, filteredEvents)
        setEventsLiveData(filteredAndSearchedEvents)
    }

    private fun setEventsLiveData(events: List<PulseEvent>) {
        eventsLive.postValue(events)
    }

    private fun updateNotificationCounters() {
        // SENT and VALID count as valid, INVALID as invalid, and the three FAILED statuses as
        // failed; any other status is skipped. For example, [SENT, INVALID, FAILED_VALID, VALID]
        // gives (2, 1, 1).
        val (valid, invalid, failed) = events.fold(Triple(0, 0, 0)) { acc, event ->
            when (event.eventStatus) {
                EventStatus.SENT, EventStatus.VALID -> Triple(acc.first + 1, acc.second, acc.third)
                EventStatus.INVALID -> Triple(acc.first, acc.second + 1, acc.third)
                EventStatus.FAILED, EventStatus.FAILED_INVALID, EventStatus.FAILED_VALID -> Triple(
                    acc.first,
                    acc.second,
                    acc.third + 1
                )
                else -> acc
            }
        }
        notificationUpdaterService.updateNotificationCounters(valid, invalid, failed)
    }

}
