/*
 * Exposes a string flow as a cold flow of PurposeMapping, where each collect call wraps the
 * downstream collector in a new decoding collector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.sdk.TCF.PurposeMapping

class TcfGdprPurposeMappingDecodingFlow(private val flow: Flow<String>, private val preference: OmniPreference<*>, private val defaultJson: String): Flow<PurposeMapping> {
    override suspend fun collect(collector: FlowCollector<PurposeMapping>) =
        flow.collect(TcfGdprPurposeMappingDecodingCollector(collector, preference, defaultJson))
}
