package com.oblera.pulse.android.unicorn.domain.extensions

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

/**
 * Returns an empty string instead of throwing when a key is missing or has the wrong type.
 */
fun PulseEvent.getTypeAndObjectType(): String {
    return try {
        this.json.getString("@type") + " - " + this.json.getJSONObject("object").getString("@type")
    } catch (e: Exception) {
        ""
    }
}

fun PulseEvent.getObjectType(): String {
    return try {
        this.json.getJSONObject("object").getString("@type")
    } catch (e: Exception) {
        ""
    }
}

fun PulseEvent.getTrackerType(): String {
    return try {
        this.json.getJSONObject("tracker").getString("type")
    } catch (e: Exception) {
        ""
    }
}
