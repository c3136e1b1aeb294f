/*
 * Turns the Braze REST API key into Ktor bearer tokens, or returns null when no key is set.
 */
package se.soltavex.sdk.braze

import io.ktor.client.plugins.auth.providers.BearerTokens

internal class BrazeBearerTokensProvider internal constructor(
  private val braze: Braze
) {

  suspend fun loadTokens(): BearerTokens? {
    return braze.brazeRestApiKey?.let {
      BearerTokens(accessToken = it, refreshToken = "refreshToken - not supported")
    }
  }
}
