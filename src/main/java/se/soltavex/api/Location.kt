/*
 * Serializable pair of lat and lon Double values, both required with no defaults.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val lat: Double,
    val lon: Double
)
