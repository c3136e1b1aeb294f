/*
 * Exposes the event list screen's state as LiveData objects taken from the shared
 * PulseUnicorn.pulseUnicornStorage, and forwards clear, undo-clear and search-phrase actions to
 * that same storage. Nothing is computed or held here beyond those references, so the screen
 * effectively observes the storage's LiveData, and every action changes storage rather than these
 * fields.
 */
package com.oblera.pulse.unicorn.android.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class ViewModelEventList : ViewModel() {

    private val pulseUnicornStorageService: PulseUnicornStorageProvider

    val eventsLive: MutableLiveData<List<PulseEvent>>
    val sortingLive: MutableLiveData<EventSorting>
    val keyPathsLive: MutableLiveData<List<String>>
    val activeFiltersCountLive: MutableLiveData<Int>

    /**
     * Each LiveData reference is read once here, so the fields keep pointing at whatever objects
     * storage returned when this ViewModel was built.
     */
    init {
        pulseUnicornStorageService = PulseUnicorn.pulseUnicornStorage
        eventsLive = pulseUnicornStorageService.eventsLive
        sortingLive = pulseUnicornStorageService.sortingLive
        keyPathsLive = pulseUnicornStorageService.keyPathsLive
        activeFiltersCountLive = pulseUnicornStorageService.countOfActiveFiltersLive
    }

    fun clearEvents() {
        pulseUnicornStorageService.clearEvents()
    }

    fun undoClearEvents() {
        pulseUnicornStorageService.undoClearEvents()
    }

    fun setSearchPhrase(searchPhrase: String) {
        pulseUnicornStorageService.setSearchPhrase(searchPhrase)
    }
}
