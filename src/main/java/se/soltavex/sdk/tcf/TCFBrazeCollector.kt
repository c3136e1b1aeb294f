/*
 * Forwards only the isBrazeGranted flag of each consents value to the wrapped Boolean collector.
 */
package se.soltavex.sdk.tcf

import kotlinx.coroutines.flow.FlowCollector

internal class TCFBrazeCollector constructor(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<TCF.Consents> {

    override suspend fun emit(value: TCF.Consents) = collector.emit(
        value.isBrazeGranted
    )
}
