/*
 * Serializable pair of an optional value and a Decoration, each null when missing.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class SourceSuffix(
    val value: String? = null,
    val decoration: Decoration? = null
)
