package se.soltavex.sdk

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

/**
 * Enables Pulse tracking after a 2-second delay.
 * */
internal suspend fun Omni.enablePulseTrackingAfterDelay() {
    // If the calling coroutine is cancelled during this wait, tracking is never enabled.
    delay(2000.milliseconds)
    config.pulseManager.enableTracking()
}
