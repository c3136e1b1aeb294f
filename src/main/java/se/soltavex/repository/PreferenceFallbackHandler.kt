/*
 * Supplies a fallback for one preference: handle logs a warning naming the preference's class and
 * emits that preference's default value to the given collector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

@JvmInline
internal value class PreferenceFallbackHandler(private val type: OmniPreference<*>) {
  suspend fun handle(upstream: FlowCollector<Any?>, e: Throwable) {
    Timber.tag("se.soltavex.repository.DataStoreRepository")
      .w("${type.javaClass.simpleName}: DataStore Exception!, fallback to default")
    upstream.emit(type.default)
  }
}
