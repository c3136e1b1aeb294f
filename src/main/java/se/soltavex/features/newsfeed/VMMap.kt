/*
 * Serializable map view: a centre, a zoom level and NE/SW bounds, all nullable.
 */
package se.soltavex.features.newsfeed

import java.io.Serializable

data class VMMap(
    val lat: Double?,
    val lng: Double?,
    val zoom: Int?,
    val neLat: Double?,
    val neLng: Double?,
    val swLat: Double?,
    val swLng: Double?,
) : Serializable
