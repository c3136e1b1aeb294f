/*
 * Adapts a Boolean collector to TCF consents, so a consents flow can feed it: each value is
 * forwarded as its isPrebidAndXandrEnabled flag.
 */
package se.soltavex.sdk

import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.sdk.tcf.TCF

/**
 * Maps each consents value to whether Prebid and Xandr are granted.
 */
internal class MappedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<TCF.Consents> {
    override suspend fun emit(value: TCF.Consents) {
        collector.emit(value.isPrebidAndXandrEnabled)
    }
}
