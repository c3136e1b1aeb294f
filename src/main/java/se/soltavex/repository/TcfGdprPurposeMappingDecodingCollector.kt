/*
 * Turns each stored string into a TCF PurposeMapping and passes it to the wrapped collector.
 * Unreadable text is logged and replaced by the decoded default.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import se.soltavex.sdk.TCF.PurposeMapping
import timber.log.Timber

class TcfGdprPurposeMappingDecodingCollector<T>(
    private val collector: FlowCollector<PurposeMapping>,
    private val preference: OmniPreference<*>,
    private val defaultJson: String
): FlowCollector<T> {
    override suspend fun emit(value: T) {
      val string = value as String?
      // An empty or missing saved value decodes the default instead
      val result = runCatching {
          // A null value makes the not-null assertion throw, which runCatching catches, so null
          // also reaches the default branch.
          Json.decodeFromString<PurposeMapping>(string!!.ifEmpty { defaultJson } )
      }.onFailure {
          Timber.tag(DataStoreRepository::class.java.name).d(
              "${preference::class.java.simpleName}: Failed to decode saved value, reset to default!")
      }.getOrElse {
        Json.decodeFromString<PurposeMapping>(defaultJson)
      }
      collector.emit(result)
    }
}
