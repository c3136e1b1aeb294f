/*
 * Parses each saved JSON string into a SalesPosterResponse and emits it, falling back to
 * defaultJson for empty or undecodable values.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import se.soltavex.api.SalesPosterResponse
import timber.log.Timber

class SalesPosterDecodeCollector<T>(
    private val collector: FlowCollector<SalesPosterResponse>,
    private val type: OmniPreference<*>,
    private val defaultJson: String
) : FlowCollector<String> {

    override suspend fun emit(value: String) {

        val decoded = runCatching {
            Json.decodeFromString<SalesPosterResponse>(
                value.ifEmpty { defaultJson }
            )
        }.getOrElse {

            // Only a parse failure gets here; empty input has already used defaultJson without
            // logging.
            Timber.tag("se.soltavex.repository.DataStoreRepository").d(
                "${type::class.java.simpleName}: Failed to decode saved value, reset to default!"
            )

            // A malformed defaultJson throws from here.
            Json.decodeFromString<SalesPosterResponse>(defaultJson)
        }

        collector.emit(decoded)
    }
}
