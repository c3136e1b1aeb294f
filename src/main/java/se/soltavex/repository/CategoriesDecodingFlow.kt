/*
 * Adapts a string flow into a flow of Category lists by wrapping each downstream collector in a
 * new CategoriesDecodingCollector, so decoding happens as values arrive.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.api.Category

class CategoriesDecodingFlow(
  private val upstream: Flow<String>,
  private val type: OmniPreference<*>,
  private val defaultJson: String
) : Flow<List<Category>> {
  suspend override fun collect(collector: FlowCollector<List<Category>>) {
    upstream.collect(
      CategoriesDecodingCollector(collector, type, defaultJson)
    )
  }
}
