/*
 * Decodes each stored JSON string into a list of TCF permissions for the downstream collector,
 * using defaultJson when the input is empty or unparsable.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import se.soltavex.sdk.TCF
import timber.log.Timber

class PrivacyPermissionsDecodeCollector<T>(
    private val collector: FlowCollector<List<TCF.Privacy.Permission>>,
    private val type: OmniPreference<*>,
    private val defaultJson: String
) : FlowCollector<String> {

    override suspend fun emit(value: String) {

        // An empty string takes defaultJson silently; a parse failure is logged with the
        // preference class name.
        val decoded = runCatching {
            Json.decodeFromString<List<TCF.Privacy.Permission>>(
                value.ifEmpty { defaultJson }
            )
        }.getOrElse {

            Timber.tag("se.soltavex.repository.DataStoreRepository").d(
                "${type::class.java.simpleName}: Failed to decode saved value, reset to default!"
            )

            // Throws if defaultJson is malformed.
            Json.decodeFromString<List<TCF.Privacy.Permission>>(defaultJson)
        }

        collector.emit(decoded)
    }
}
