package se.soltavex.stats

import com.google.gson.JsonObject

/**
 * May suspend, so call from a coroutine; the event goes to Pulse.pulseEventFlow.
 */
internal suspend fun emitPulseEvent(event: JsonObject) {
    Pulse.pulseEventFlow.emit(event)
}
