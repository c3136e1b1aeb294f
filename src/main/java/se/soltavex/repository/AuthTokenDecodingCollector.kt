/*
 * Decodes each stored JSON string into a Token for the downstream collector. An empty string
 * decodes defaultJson instead, and a failed decode logs a debug line and falls back to decoding
 * defaultJson.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import se.soltavex.api.Token
import timber.log.Timber

class AuthTokenDecodingCollector(
  private val upstream: FlowCollector<Token>,
  private val type: OmniPreference<*>,
  private val defaultJson: String
) : FlowCollector<String> {
  suspend override fun emit(value: String) {
    val decoded: Token = runCatching {
      Json.decodeFromString(
        Token.serializer(),
        if (value.isEmpty()) defaultJson else value
      )
    }
      .getOrElse {
        Timber.tag("se.soltavex.repository.DataStoreRepository")
          .d(
            "${type.javaClass.simpleName}: Failed to decode saved value, reset to default!"
          )
        // This second decode is not caught, so if it fails, emit throws and nothing reaches
        // upstream.
        Json.decodeFromString(Token.serializer(), defaultJson)
      }
    upstream.emit(
      decoded
    )
  }
}
