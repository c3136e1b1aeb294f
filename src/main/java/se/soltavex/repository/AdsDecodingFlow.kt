/*
 * Presents an upstream flow of stored JSON strings as a flow of AdBanner lists: each collect call
 * subscribes upstream through a new AdsDecodingCollector that decodes and forwards every string.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.api.AdBanner

internal class AdsDecodingFlow(
    private val upstream: Flow<String>,
    private val preference: OmniPreference<*>,
    private val defaultJson: String,
) : Flow<List<AdBanner>> {
    override suspend fun collect(collector: FlowCollector<List<AdBanner>>) =
        upstream.collect(AdsDecodingCollector(
            collector = collector,
            preference = preference,
            defaultJson = defaultJson,
        ))
}
