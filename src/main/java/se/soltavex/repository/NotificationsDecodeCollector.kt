/*
 * Turns each stored JSON string into ArticleNotifications for the downstream collector, falling
 * back to defaultJson on empty or unparsable input.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import se.soltavex.features.messaging.Notifications
import timber.log.Timber

class NotificationsDecodeCollector<T>(
    private val collector: FlowCollector<Notifications.ArticleNotifications>,
    private val type: OmniPreference<*>,
    private val defaultJson: String
) : FlowCollector<String> {

    override suspend fun emit(value: String) {

        // Empty input decodes defaultJson without logging; only a parse failure reaches getOrElse
        // and gets logged.
        val decoded = runCatching {
            Json.decodeFromString<Notifications.ArticleNotifications>(
                value.ifEmpty { defaultJson }
            )
        }.getOrElse {

            Timber.tag("se.soltavex.repository.DataStoreRepository").d(
                "${type::class.java.simpleName}: Failed to decode saved value, reset to default!"
            )

            // A malformed defaultJson throws here, which ends the collection.
            Json.decodeFromString<Notifications.ArticleNotifications>(defaultJson)
        }

        collector.emit(decoded)
    }
}
