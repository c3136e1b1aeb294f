/*
 * Turns a flow of stored strings into decoded values of R and emits each one downstream. When a
 * saved value cannot be decoded, it logs the failure and emits the decoded default JSON instead.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import timber.log.Timber

class MapDecodeDefaultCollector<T, R>(
    private val collector: FlowCollector<R>,
    private val preference: OmniPreference<*>,
    private val defaultJson: String,
    private val deserializer: DeserializationStrategy<R>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
      // Values must be a String or null, because any other type fails this cast outside the
      // runCatching and is not recovered.
      val string = value as String?
      // An empty or missing saved value decodes the default instead
      val result = runCatching {
          Json.decodeFromString(deserializer, string!!.ifEmpty { defaultJson } )
      }.onFailure {
          Timber.tag(DataStoreRepository::class.java.name).d(
              "${preference::class.java.simpleName}: Failed to decode saved value, reset to default!")
      }.getOrElse {
        Json.decodeFromString(deserializer, defaultJson)
      }
      collector.emit(result)
    }
}
