/*
 * Decodes each stored JSON string into a list of Category values before passing it downstream,
 * using the same fallback as the token decoder. Empty input decodes defaultJson, and a value that
 * fails to decode is logged at debug level and replaced by decoding defaultJson.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import se.soltavex.api.Category
import timber.log.Timber

class CategoriesDecodingCollector(
  private val upstream: FlowCollector<List<Category>>,
  private val type: OmniPreference<*>,
  private val defaultJson: String
) : FlowCollector<String> {
  suspend override fun emit(value: String) {
    val decoded: List<Category> = runCatching {
      Json.decodeFromString(
        ListSerializer(Category.serializer()),
        if (value.isEmpty()) defaultJson else value
      )
    }
      .getOrElse {
        Timber.tag("se.soltavex.repository.DataStoreRepository")
          .d(
            "${type.javaClass.simpleName}: Failed to decode saved value, reset to default!"
          )
        // Errors from this second decode propagate out of emit, so no list is sent downstream.
        Json.decodeFromString(ListSerializer(Category.serializer()), defaultJson)
      }
    upstream.emit(
      decoded
    )
  }
}
