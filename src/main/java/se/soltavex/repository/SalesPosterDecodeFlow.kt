/*
 * Adapts a string flow of saved sales poster data into a Flow<SalesPosterResponse> through
 * SalesPosterDecodeCollector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.api.SalesPosterResponse

class SalesPosterDecodeFlow(
    private val flow: Flow<String>,
    private val type: OmniPreference<*>,
    private val defaultJson: String
) : Flow<SalesPosterResponse> {

    /**
     * Each collection creates its own collector over the upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<SalesPosterResponse>) =
        flow.collect(SalesPosterDecodeCollector<SalesPosterResponse>(collector, type, defaultJson))
}
