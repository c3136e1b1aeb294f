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
 * Only addEvents, clearEvents and undoClearEvents are synchronized; the sorting, filter and search
 * setters run unsynchronized.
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
    private val eventTypeFilters = mutableListOf<String>()
    private val objectTypeFilters = mutableListOf<String>()
    private val trackerTypeFilters = mutableListOf<String>()
    private val statusFilters = mutableListOf<String>()

    // The phrase passed to the search service to narrow down the events
    private var searchPhrase: String = ""

    // LiveData variables which are updated every time events list or any of the above properties change
    // The purpose of them is to notify the UI about the changes and enable reactive UI
    private val eventsLive = MutableLiveData<List<PulseEvent>>()
    /**
     * Seeded with the initial sorting so observers receive a value before any call to setSorting.
     */
    private var sortingLive = MutableLiveData(sorting)
    /**
     * Each filter live data starts out holding the internal mutable list itself, not a copy.
     */
    private var eventTypeFilersLive = MutableLiveData<List<String>>(eventTypeFilters)
    private var objectTypeFiltersLive = MutableLiveData<List<String>>(objectTypeFilters)
    private var trackerTypeFiltersLive = MutableLiveData<List<String>>(trackerTypeFilters)
    private var statusFiltersLive = MutableLiveData<List<String>>(statusFilters)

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
        // The restored list is published as stored, without passing through sorting, filtering or
        // search.
        setEventsLiveData(events)
        updateNotificationCounters()
    }

    override fun getEventsLive(): MutableLiveData<List<PulseEvent>> {
        return eventsLive
    }

    override fun setSorting(selectedSorting: EventSorting) {
        sorting = selectedSorting
        // postValue delivers later on the main thread; several posts before delivery collapse into
        // the last value.
        sortingLive.postValue(sorting)
        sortFilterSearchAndUpdateEventsLive()
    }

    override fun getSortingLive(): MutableLiveData<EventSorting> {
        return sortingLive
    }

    override fun getKeyPathsLive(): MutableLiveData<List<String>> {
        return keyPathService.getKeyPathsLive()
    }

    override fun setEventTypeFilters(eventTypeFilters: List<String>) {
        this.eventTypeFilters.clear()
        this.eventTypeFilters.addAll(eventTypeFilters)
        sortFilterSearchAndUpdateEventsLive()
        // Publishes the caller's list, while the getter returns the internal copy.
        eventTypeFilersLive.postValue(eventTypeFilters)
    }

    override fun setObjectTypeFilters(objectTypeFilters: List<String>) {
        this.objectTypeFilters.clear()
        this.objectTypeFilters.addAll(objectTypeFilters)
        sortFilterSearchAndUpdateEventsLive()
        objectTypeFiltersLive.postValue(objectTypeFilters)
    }

    override fun setTrackerTypeFilters(trackerTypeFilters: List<String>) {
        this.trackerTypeFilters.clear()
        this.trackerTypeFilters.addAll(trackerTypeFilters)
        sortFilterSearchAndUpdateEventsLive()
        trackerTypeFiltersLive.postValue(trackerTypeFilters)
    }

    override fun setStatusFilters(statusFilters: List<String>) {
        this.statusFilters.clear()
        this.statusFilters.addAll(statusFilters)
        sortFilterSearchAndUpdateEventsLive()
        statusFiltersLive.postValue(statusFilters)
    }

    /**
     * Returns the internal mutable list, so the caller sees later changes made by the setters and
     * clearFilters.
     */
    override fun getEventTypeFilters(): List<String> {
        return eventTypeFilters
    }

    override fun getObjectTypeFilters(): List<String> {
        return objectTypeFilters
    }

    override fun getTrackerTypeFilters(): List<String> {
        return trackerTypeFilters
    }

    override fun getStatusFilters(): List<String> {
        return statusFilters
    }

    /**
     * Available values come from every stored event, not only those left after filtering or
     * search.
     */
    override fun getAvailableEventTypes(): List<String> {
        return filteringService.getAvailableEventTypes(events)
    }

    override fun getAvailableObjectTypes(): List<String> {
        return filteringService.getAvailableObjectTypes(events)
    }

    override fun getAvailableTackerTypes(): List<String> {
        return filteringService.getAvailableTrackerTypes(events)
    }

    override fun getAvailableStatuses(): List<String> {
        return filteringService.getAvailableStatuses(events)
    }

    override fun getEventTypeFiltersLive(): MutableLiveData<List<String>> {
        return eventTypeFilersLive
    }

    override fun getObjectTypeFiltersLive(): MutableLiveData<List<String>> {
        return objectTypeFiltersLive
    }

    override fun getTrackerTypeFiltersLive(): MutableLiveData<List<String>> {
        return trackerTypeFiltersLive
    }

    override fun getStatusFiltersLive(): MutableLiveData<List<String>> {
        return statusFiltersLive
    }

    override fun getCountOfActiveFiltersLive(): MutableLiveData<Int> {
        return filteringService.getActiveFiltersCountLive()
    }

    override fun clearFilters() {
        eventTypeFilters.clear()
        // Unlike the setters, this posts the internal list itself, which is now empty.
        eventTypeFilersLive.postValue(eventTypeFilters)
        objectTypeFilters.clear()
        objectTypeFiltersLive.postValue(objectTypeFilters)
        trackerTypeFilters.clear()
        trackerTypeFiltersLive.postValue(trackerTypeFilters)
        statusFilters.clear()
        statusFiltersLive.postValue(statusFilters)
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
        var filteredEvents = filteringService.filterEvents(eventTypeFilters, objectTypeFilters, trackerTypeFilters, statusFilters,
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
