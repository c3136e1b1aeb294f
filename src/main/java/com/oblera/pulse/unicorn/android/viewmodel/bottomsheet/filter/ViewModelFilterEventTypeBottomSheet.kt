/*
 * Keeps an editable copy of the event type filters taken from shared storage at construction,
 * toggles entries in it and writes the whole list back to storage after each change. The screen
 * reads options from availableFilters, the current choice from selectedFilters, and observes
 * clearFilters to learn when a reset happened.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class ViewModelFilterEventTypeBottomSheet : ViewModel() {

    /**
     * Initialized in its declaration, which runs before the init block below that reads it; moving
     * it after that block would leave it unset there.
     */
    private val unicornStorage: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage
    val eventsLive: MutableLiveData<List<PulseEvent>>
    val clearFilters: MutableLiveData<Unit>

    private val filters: MutableList<String>

    init {
        eventsLive = unicornStorage.eventsLive
        clearFilters = MutableLiveData()
        filters = ArrayList(unicornStorage.eventTypeFilters)
    }

    // Toggles the filter and stores the new selection
    fun selectFilter(filter: String) {
        if (filters.contains(filter)) {
            filters.remove(filter)
        } else {
            filters.add(filter)
        }
        unicornStorage.eventTypeFilters = filters
    }

    val availableFilters: List<String>
        get() = unicornStorage.availableEventTypes

    val selectedFilters: List<String>
        get() = filters

    fun clearFilters() {
        filters.clear()
        unicornStorage.eventTypeFilters = filters
        clearFilters.value = Unit
    }
}
