/*
 * Forwards only the isTwitterEmbedGranted flag of each consents value to the wrapped Boolean
 * collector, one emission per input.
 */
package se.soltavex.sdk.tcf

import kotlinx.coroutines.flow.FlowCollector

internal class TCFTwitterEmbedCollector constructor(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<TCF.Consents> {

    override suspend fun emit(value: TCF.Consents) = collector.emit(
        value.isTwitterEmbedGranted
    )
}
