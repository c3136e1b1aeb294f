/*
 * Reads type labels from a PulseEvent's JSON, turning any missing key or wrong value type into an
 * empty string. For example, @type "View" with object @type "Page" gives "View - Page".
 */
package com.oblera.pulse.android.unicorn.domain.extensions

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

val PulseEvent.typeAndObjectType: String
    get() = try {
        this.json.getString("@type") + " - " + this.json.getJSONObject("object").getString("@type")
    } catch (e: Exception) {
        ""
    }

val PulseEvent.objectType: String
    get() = try {
        this.json.getJSONObject("object").getString("@type")
    } catch (e: Exception) {
        ""
    }

val PulseEvent.trackerType: String
    get() = try {
        this.json.getJSONObject("tracker").getString("type")
    } catch (e: Exception) {
        ""
    }
