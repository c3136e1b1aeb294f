/*
 * Turns a flow of untyped values into a Boolean flow by collecting the source through a
 * TCFMappedCollector wrapping the downstream collector.
 */
package se.soltavex.sdk.tcf

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TCFMappedFlow(private val unsafeTransformFlow: Flow<Any>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        unsafeTransformFlow.collect(TCFMappedCollector(collector))
    }
}
