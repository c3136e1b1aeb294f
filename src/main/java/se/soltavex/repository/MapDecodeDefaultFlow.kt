package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Decoding happens inside each collect call, once for every upstream string.
 */
class MapDecodeDefaultFlow<T>(
    private val flow: Flow<String>,
    private val type: OmniPreference<*>,
    private val defaultJson: String
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) =
        flow.collect(MapDecodeDefaultCollector<T>(collector, type, defaultJson))
}
