/*
 * Presents an upstream flow of stored JSON strings as a flow of AllSettings: each collect call
 * subscribes upstream through a new AllSettingsDecodingCollector that decodes and forwards every
 * string.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.api.AllSettings

internal class AllSettingsDecodingFlow(
    private val upstream: Flow<String>,
    private val preference: OmniPreference<*>,
    private val defaultJson: String,
) : Flow<AllSettings> {
    override suspend fun collect(collector: FlowCollector<AllSettings>) =
        upstream.collect(AllSettingsDecodingCollector(
            collector = collector,
            preference = preference,
            defaultJson = defaultJson,
        ))
}
