/*
 * Serializes two Location values under the JSON keys sw and ne.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Bounds(
    val sw: Location,
    val ne: Location
)
