package se.soltavex.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import se.soltavex.sdk.tcf.TCF

/**
 * Flow that maps each emitted consents value to a Boolean
 */
class MappedConsentsFlow(
    val source: Flow<TCF.Consents>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collection starts a new collection of the source, so the flow stays cold.
        source.collect(MappedCollector(collector))
    }
}
