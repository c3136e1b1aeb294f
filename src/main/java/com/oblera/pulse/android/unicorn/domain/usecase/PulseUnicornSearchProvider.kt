/*
 * Searches the given events for a phrase and returns the resulting list.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

interface PulseUnicornSearchProvider {

    fun search(searchPhrase: String, events: List<PulseEvent>): List<PulseEvent>
}
