/*
 * Decodes each JSON string it receives into a list of AdBanner and emits the result to the wrapped
 * collector. Empty text is replaced by defaultJson before decoding, so an unset preference yields
 * the default list.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import se.soltavex.api.AdBanner
import timber.log.Timber

internal class AdsDecodingCollector(
    private val collector: FlowCollector<List<AdBanner>>,
    private val preference: OmniPreference<*>,
    private val defaultJson: String,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(value.takeIf { it.isNotEmpty() }
            .let { data -> data ?: defaultJson }
            .let { data -> runCatching { Json.decodeFromString<List<AdBanner>>(data) } }
            .getOrElse {
                // A failed decode is logged, then defaultJson is decoded instead; this second
                // decode sits outside runCatching, so an undecodable default throws out of emit.
                resetToDefault()
                Json.decodeFromString<List<AdBanner>>(defaultJson)
            }
        )
    }

    /** Logs that the saved value could not be decoded and the default is used instead */
    private fun resetToDefault() = Timber.tag("se.soltavex.repository.DataStoreRepository")
        .d("${preference::class.java.simpleName}: Failed to decode saved value, reset to default!")
}
