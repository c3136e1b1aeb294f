/*
 * Wraps a string flow so that each collection decodes its items into Consents through a new
 * TcfConsentsDecodingCollector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.sdk.TCF.Consents

class TcfConsentsDecodingFlow(private val flow: Flow<String>, private val preference: OmniPreference<*>, private val defaultJson: String): Flow<Consents> {
    override suspend fun collect(collector: FlowCollector<Consents>) =
        flow.collect(TcfConsentsDecodingCollector(collector, preference, defaultJson))
}
