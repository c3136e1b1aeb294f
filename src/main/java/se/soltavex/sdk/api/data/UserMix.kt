/*
 * Serializable wrapper around an optional map from string keys to double weights.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class UserMix(
    val value: Map<String, Double>?
)
