/*
 * Serializable paywall kinds; entries encode by their names, Hard or Soft.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
enum class Paywall {
	Hard,
	Soft
}
