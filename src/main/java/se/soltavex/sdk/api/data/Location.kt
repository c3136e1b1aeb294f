package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

/**
 * A geographical location
 */
@Serializable
data class Location(
    val lat: Double,
    val lon: Double
)
