/*
 * Serializable pair of an optional string and an optional Decoration, both null when their keys
 * are absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class SourceSuffix(
    val value: String? = null,
    val decoration: Decoration? = null,
)
