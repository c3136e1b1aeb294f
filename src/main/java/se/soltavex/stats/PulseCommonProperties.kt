/*
 * A tracker Transform that writes the properties every event shares into its "spt:custom" block.
 * The app updates premium status and page view id through the setters, and each event built after
 * that reads the latest values. The fields are volatile, so a value set on one thread is seen by
 * apply on another.
 */
package se.soltavex.stats

import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Transform
import com.oblera.pulse.tracker.environment.PulseEnvironment

/**
 * Adds the properties every event shares (premium status, current page view id) to the event's
 * custom block when the tracker builds it.
 */
class PulseCommonProperties : Transform {

    @Volatile
    private var isPremium = false

    @Volatile
    private var pageViewId: String? = null

    fun setPremium(isPremium: Boolean) {
        this.isPremium = isPremium
    }

    fun setPageViewId(pageViewId: String) {
        this.pageViewId = pageViewId
    }

    override fun apply(event: JsonObject, environment: PulseEnvironment): JsonObject {
        // Reuses an existing "spt:custom" object so that custom fields already on the event are
        // kept. When the event has none, a new object is created and attached first.
        val custom = event.getAsJsonObject("spt:custom") ?: JsonObject().also { event.add("spt:custom", it) }
        custom.addProperty("is_premium", isPremium)
        // page_view_id is left out until setPageViewId has been called once.
        pageViewId?.let { custom.addProperty("page_view_id", it) }
        return event
    }
}
