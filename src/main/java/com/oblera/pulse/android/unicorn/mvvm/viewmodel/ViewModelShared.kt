/*
 * Keeps one PulseEvent in a ViewModel for the screens using it; getPulseEvent returns null until
 * setPulseEvent runs.
 */
package com.oblera.pulse.android.unicorn.mvvm.viewmodel

import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

class ViewModelShared : ViewModel() {

    private var pulseEvent: PulseEvent? = null

    fun setPulseEvent(pulseEvent: PulseEvent) {
        this.pulseEvent = pulseEvent
    }

    fun getPulseEvent(): PulseEvent? = pulseEvent

}
