/*
 * Wraps a string flow so each collection decodes its values into Tokens; every collect call
 * creates a fresh AuthTokenDecodingCollector around the given collector.
 */
package se.soltavex.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.soltavex.api.Token

class AuthTokenDecodingFlow(
  private val upstream: Flow<String>,
  private val type: OmniPreference<*>,
  private val defaultJson: String
) : Flow<Token> {
  suspend override fun collect(collector: FlowCollector<Token>) {
    upstream.collect(
      AuthTokenDecodingCollector(collector, type, defaultJson)
    )
  }
}
