/*
 * Backs the filter bottom sheet by exposing the four per-category filter lists and the event list
 * as LiveData taken from PulseUnicorn.pulseUnicornStorage, and forwards a single clear-all action
 * to that storage.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class ViewModelFilterBottomSheet : ViewModel() {

    private val pulseUnicornStorageService: PulseUnicornStorageProvider

    val eventTypeFiltersLive: MutableLiveData<List<String>>
    val objectTypeFilersLive: MutableLiveData<List<String>>
    val trackerTypeFiltersLive: MutableLiveData<List<String>>
    val statusFiltersLive: MutableLiveData<List<String>>
    val eventsLive: MutableLiveData<List<PulseEvent>>

    init {
        pulseUnicornStorageService = PulseUnicorn.pulseUnicornStorage
        eventTypeFiltersLive = pulseUnicornStorageService.eventTypeFiltersLive
        objectTypeFilersLive = pulseUnicornStorageService.objectTypeFiltersLive
        trackerTypeFiltersLive = pulseUnicornStorageService.trackerTypeFiltersLive
        statusFiltersLive = pulseUnicornStorageService.statusFiltersLive
        eventsLive = pulseUnicornStorageService.eventsLive
    }

    /**
     * Only storage is cleared here; each per-category filter ViewModel keeps its own ArrayList
     * copied at its construction, and this call does not reset those copies.
     */
    fun clearFilters() {
        pulseUnicornStorageService.clearFilters()
    }
}
