/*
 * Exposes a string flow as a flow of string-to-list maps by wrapping each downstream collector in
 * a new GlimrTagsDecodingCollector that decodes every upstream string.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GlimrTagsDecodingFlow(
  private val upstream: Flow<String>,
  private val type: OmniPreference<*>,
  private val defaultJson: String
) : Flow<HashMap<String, ArrayList<String>>> {
  suspend override fun collect(collector: FlowCollector<HashMap<String, ArrayList<String>>>) {
    upstream.collect(
      GlimrTagsDecodingCollector(collector, type, defaultJson)
    )
  }
}
