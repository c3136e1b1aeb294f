/*
 * Serializable color value stored as separate red, green and blue integer channels.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Color(val red: Int, val green: Int, val blue: Int)
