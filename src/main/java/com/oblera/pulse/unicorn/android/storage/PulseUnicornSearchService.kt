/*
 * Narrows events to those whose JSON text or event type contains a search phrase. When the phrase
 * is empty or blank, the input list is returned unchanged.
 */
package com.oblera.pulse.unicorn.android.storage

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSearchProvider

internal class PulseUnicornSearchService : PulseUnicornSearchProvider {
    override fun search(searchPhrase: String, events: List<PulseEvent>): List<PulseEvent> {
        if(searchPhrase.isEmpty() || searchPhrase.isBlank()) {
            return events
        }

        val filteredEvents = mutableListOf<PulseEvent>()
        events.forEach {
            // Matching is a case-sensitive substring test on the JSON's string form, so a phrase
            // can also match key names inside it.
            if (it.json.toString().contains(searchPhrase) || it.eventType.contains(searchPhrase)) {
                filteredEvents.add(it)
            }
        }

        return filteredEvents
    }
}
