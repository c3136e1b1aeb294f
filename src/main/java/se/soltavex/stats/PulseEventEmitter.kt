package se.soltavex.stats

import com.google.gson.JsonObject

/**
 * May suspend, so call from a coroutine; the event goes to PulseManager.pulseEventFlow.
 */
internal suspend fun emitPulseEvent(event: JsonObject) {
    PulseManager.pulseEventFlow.emit(event)
}
