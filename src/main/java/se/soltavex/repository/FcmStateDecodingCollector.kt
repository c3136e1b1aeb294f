/*
 * Decodes each JSON string it receives into an FCM.State and emits it to the wrapped collector.
 * Empty text is replaced by defaultJson before decoding, so an unset preference yields the default
 * state.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import se.soltavex.features.messaging.FCM
import timber.log.Timber

internal class FcmStateDecodingCollector(
    private val collector: FlowCollector<FCM.State>,
    private val preference: OmniPreference<*>,
    private val defaultJson: String,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(value.takeIf { it.isNotEmpty() }
            .let { data -> data ?: defaultJson }
            .let { data -> runCatching { Json.decodeFromString<FCM.State>(data) } }
            .getOrElse {
                // A failed decode is logged, then defaultJson is decoded instead; this second
                // decode sits outside runCatching, so an undecodable default throws out of emit.
                resetToDefault()
                Json.decodeFromString<FCM.State>(defaultJson)
            }
        )
    }

    /** Logs that the saved value could not be decoded and the default is used instead */
    private fun resetToDefault() = Timber.tag("se.soltavex.repository.DataStoreRepository")
        .d("${preference::class.java.simpleName}: Failed to decode saved value, reset to default!")
}
