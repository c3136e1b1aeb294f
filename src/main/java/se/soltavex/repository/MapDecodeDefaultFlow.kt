/*
 * Adapts a Flow<String> into a Flow<T> by sending each collection through a
 * MapDecodeDefaultCollector built from the constructor arguments.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.DeserializationStrategy

class MapDecodeDefaultFlow<T>(
    private val flow: Flow<String>,
    private val type: OmniPreference<*>,
    private val defaultJson: String,
    private val deserializer: DeserializationStrategy<T>
) : Flow<T> {

    /**
     * Each collect call subscribes to the upstream flow anew with its own collector.
     */
    override suspend fun collect(collector: FlowCollector<T>) =
        flow.collect(MapDecodeDefaultCollector<String, T>(collector, type, defaultJson, deserializer))
}
