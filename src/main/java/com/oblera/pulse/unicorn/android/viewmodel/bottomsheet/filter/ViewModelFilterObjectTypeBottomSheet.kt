/*
 * Keeps an editable copy of the object type filters taken from shared storage at construction,
 * toggles entries in it and writes the whole list back to storage after each toggle or clear.
 * Observers of clearFilters are told when the selection has been reset.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class ViewModelFilterObjectTypeBottomSheet : ViewModel() {

    private val unicornStorage: PulseUnicornStorageProvider
    val eventsLive: MutableLiveData<List<PulseEvent>>
    val clearFilters: MutableLiveData<Unit>

    private val filters: MutableList<String>

    init {
        unicornStorage = PulseUnicorn.pulseUnicornStorage
        eventsLive = unicornStorage.eventsLive
        clearFilters = MutableLiveData()
        // An ArrayList copy, so toggles change this list and not the one storage returned; storage
        // sees them only through the assignments below.
        filters = ArrayList(unicornStorage.objectTypeFilters)
    }

    // Toggles the filter and stores the new selection
    fun selectFilter(filter: String) {
        // Example: starting from [A, B], selecting B leaves [A]; selecting C then gives [A, C].
        if (filters.contains(filter)) {
            filters.remove(filter)
        } else {
            filters.add(filter)
        }
        unicornStorage.objectTypeFilters = filters
    }

    val availableFilters: List<String>
        get() = unicornStorage.availableObjectTypes

    val selectedFilters: List<String>
        get() = filters

    fun clearFilters() {
        filters.clear()
        unicornStorage.objectTypeFilters = filters
        clearFilters.value = Unit
    }
}
