/*
 * Final collector for pulse payloads: it drops nulls, optionally logs each payload, and passes it
 * to PulseManager.tracker outside local builds.
 */
package se.soltavex.stats

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.App
import se.soltavex.sdk.settings.settingsPulseLogsEnabled
import timber.log.Timber

object PulsePayloadCollector : FlowCollector<JsonObject?> {
    override suspend fun emit(value: JsonObject?) {
        value ?: return

        if (settingsPulseLogsEnabled)
            Timber.tag("se.soltavex.stats.Pulse").d("Pulse payload: $value")

        // Local builds still log but never track.
        if (!App.isLocalBuild) {
            PulseManager.tracker.track(value)
        }
    }
}
