/*
 * Exposes the current EventSorting as LiveData and forwards a new sorting choice to
 * PulseUnicorn.pulseUnicornStorage, the same property ViewModelEventList takes its sortingLive
 * from.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

internal class ViewModelSortBottomSheet : ViewModel() {

    private val pulseUnicornStorageService: PulseUnicornStorageProvider
    val sortingLive: MutableLiveData<EventSorting>

    init {
        pulseUnicornStorageService = PulseUnicorn.pulseUnicornStorage
        sortingLive = pulseUnicornStorageService.sortingLive
    }

    /**
     * Goes through storage's setSorting instead of assigning sortingLive.value here.
     */
    fun setSorting(sorting: EventSorting) {
        pulseUnicornStorageService.setSorting(sorting)
    }
}
