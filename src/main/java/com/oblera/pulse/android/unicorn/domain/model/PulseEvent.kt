/*
 * A mutable record of one event and its raw JSON. Each instance gets its own fresh, empty
 * keyPathValues map by default.
 */
package com.oblera.pulse.android.unicorn.domain.model

import org.json.JSONObject

data class PulseEvent(
    var eventType: String,
    var eventStatus: EventStatus,
    var eventPlatform: EventPlatform,
    var eventValidation: PulseEventValidation?,
    var timestamp: String,
    var json: JSONObject,
    val keyPathValues: MutableMap<String, String> = mutableMapOf()
)
