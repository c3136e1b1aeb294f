/*
 * Presents a Flow<String> of saved privacy permissions as a Flow of decoded permission lists via
 * PrivacyPermissionsDecodeCollector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.sdk.TCF

class PrivacyPermissionsDecodeFlow(
    private val flow: Flow<String>,
    private val type: OmniPreference<*>,
    private val defaultJson: String
) : Flow<List<TCF.Privacy.Permission>> {

    /**
     * Every collect call starts a new upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<List<TCF.Privacy.Permission>>) =
        flow.collect(PrivacyPermissionsDecodeCollector<List<TCF.Privacy.Permission>>(collector, type, defaultJson))
}
