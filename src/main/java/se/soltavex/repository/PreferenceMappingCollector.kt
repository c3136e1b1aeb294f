/*
 * Maps each Preferences snapshot to the value stored under the preference's key, emitting
 * type.default when the key is absent or holds null.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreferenceMappingCollector(
  private val upstream: FlowCollector<Any?>,
  private val type: OmniPreference<*>
) : FlowCollector<Preferences> {
  suspend override fun emit(value: Preferences) {
    upstream.emit(
      value[type.key] ?: type.default
    )
  }
}
