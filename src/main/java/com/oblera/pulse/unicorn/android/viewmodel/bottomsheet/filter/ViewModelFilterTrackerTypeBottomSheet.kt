/*
 * Keeps an editable copy of the tracker type filters taken from shared storage at construction,
 * toggles entries in it and writes the whole list back to storage after each toggle or clear.
 * Observers of clearFilters learn when the selection has been reset.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class ViewModelFilterTrackerTypeBottomSheet : ViewModel() {

    private val unicornStorage: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage
    val eventsLive: MutableLiveData<List<PulseEvent>>
    val clearFilters: MutableLiveData<Unit>

    private val filters: MutableList<String>

    init {
        eventsLive = unicornStorage.eventsLive
        clearFilters = MutableLiveData()
        filters = ArrayList(unicornStorage.trackerTypeFilters)
    }

    // Toggles the filter and stores the new selection
    fun selectFilter(filter: String) {
        if (filters.contains(filter)) {
            filters.remove(filter)
        } else {
            filters.add(filter)
        }
        unicornStorage.trackerTypeFilters = filters
    }

    val availableFilters: List<String>
        get() = unicornStorage.availableTackerTypes

    /**
     * Returns the mutable list itself typed as List, so a caller holding it sees later toggles and
     * clears.
     */
    val selectedFilters: List<String>
        get() = filters

    /**
     * Observers of clearFilters are notified only after storage already holds the empty list.
     */
    fun clearFilters() {
        filters.clear()
        unicornStorage.trackerTypeFilters = filters
        clearFilters.value = Unit
    }
}
