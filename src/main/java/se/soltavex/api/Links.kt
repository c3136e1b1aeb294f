/*
 * Serializable holder for a single required next string that has no default.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Links(
    val next: String
)
