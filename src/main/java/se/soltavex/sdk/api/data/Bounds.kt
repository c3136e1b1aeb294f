/*
 * Serializable pair of Location values, sw and ne, bundled as one unit.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Bounds(
    val sw: Location,
    val ne: Location
)
