/*
 * Decodes each stored JSON string into a map from string keys to string lists, with the serializer
 * resolved from the reified type. Empty input decodes defaultJson, and a value that fails to
 * decode is logged at debug level and replaced by decoding defaultJson.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import timber.log.Timber

class GlimrTagsDecodingCollector(
  private val upstream: FlowCollector<HashMap<String, ArrayList<String>>>,
  private val type: OmniPreference<*>,
  private val defaultJson: String
) : FlowCollector<String> {
  suspend override fun emit(value: String) {
    val decoded: HashMap<String, ArrayList<String>> = runCatching {
      Json.decodeFromString(
        serializer<HashMap<String, ArrayList<String>>>(),
        if (value.isEmpty()) defaultJson else value
      )
    }
      .getOrElse {
        Timber.tag("se.soltavex.repository.DataStoreRepository")
          .d(
            "${type.javaClass.simpleName}: Failed to decode saved value, reset to default!"
          )
        // This decode is not guarded, so a defaultJson that cannot be decoded makes emit throw.
        Json.decodeFromString(
          serializer<HashMap<String, ArrayList<String>>>(),
          defaultJson
        )
      }
    upstream.emit(
      decoded
    )
  }
}
