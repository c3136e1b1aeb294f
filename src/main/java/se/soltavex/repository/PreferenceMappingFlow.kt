/*
 * Turns a flow of Preferences snapshots into a flow of single preference values by collecting
 * upstream through a new PreferenceMappingCollector for each downstream collector.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceMappingFlow(
  private val upstream: Flow<Preferences>,
  private val type: OmniPreference<*>
) : Flow<Any?> {
  suspend override fun collect(collector: FlowCollector<Any?>) {
    upstream.collect(PreferenceMappingCollector(collector, type))
  }
}
