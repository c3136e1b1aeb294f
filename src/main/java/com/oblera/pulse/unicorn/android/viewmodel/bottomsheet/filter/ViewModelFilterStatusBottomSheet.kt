/*
 * Keeps an editable copy of the status filters taken from shared storage at construction, toggles
 * entries in it and writes the whole list back to storage after each toggle or clear. Available
 * statuses come from a function here rather than a property, and observers of clearFilters learn
 * when a reset happened.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class ViewModelFilterStatusBottomSheet : ViewModel() {

    private val unicornStorage: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage
    val eventsLive: MutableLiveData<List<PulseEvent>>
    val clearFilters: MutableLiveData<Unit>

    private val filters: MutableList<String>

    init {
        eventsLive = unicornStorage.eventsLive
        clearFilters = MutableLiveData()
        filters = ArrayList(unicornStorage.statusFilters)
    }

    // Toggles the filter and stores the new selection
    fun selectFilter(filter: String) {
        if (filters.contains(filter)) {
            filters.remove(filter)
        } else {
            filters.add(filter)
        }
        unicornStorage.statusFilters = filters
    }

    /**
     * Read from storage on every call, so the options are not cached here.
     */
    fun getAvailableFilters(): List<String> {
        return unicornStorage.availableStatuses
    }

    val selectedFilters: List<String>
        get() = filters

    /**
     * Clears the local list, stores it, then sets clearFilters with setValue, which LiveData only
     * allows on the main thread, so this must be called there.
     */
    fun clearFilters() {
        filters.clear()
        unicornStorage.statusFilters = filters
        clearFilters.value = Unit
    }
}
