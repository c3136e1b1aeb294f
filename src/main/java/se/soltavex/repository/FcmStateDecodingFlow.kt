/*
 * Presents an upstream flow of stored JSON strings as a flow of FCM.State: each collect call
 * subscribes upstream through a new FcmStateDecodingCollector that decodes and forwards every
 * string.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.features.messaging.FCM

internal class FcmStateDecodingFlow(
    private val upstream: Flow<String>,
    private val preference: OmniPreference<*>,
    private val defaultJson: String,
) : Flow<FCM.State> {
    override suspend fun collect(collector: FlowCollector<FCM.State>) =
        upstream.collect(FcmStateDecodingCollector(
            collector = collector,
            preference = preference,
            defaultJson = defaultJson,
        ))
}
