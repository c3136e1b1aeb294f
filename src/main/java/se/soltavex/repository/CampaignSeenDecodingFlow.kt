/*
 * Presents an upstream flow of stored JSON strings as a flow of string lists: each collect call
 * subscribes upstream through a new CampaignSeenDecodingCollector that decodes and forwards every
 * string.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CampaignSeenDecodingFlow(
    private val upstream: Flow<String>,
    private val preference: OmniPreference<*>,
    private val defaultJson: String,
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) =
        upstream.collect(CampaignSeenDecodingCollector(
            collector = collector,
            preference = preference,
            defaultJson = defaultJson,
        ))
}
