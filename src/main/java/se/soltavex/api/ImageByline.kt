/*
 * Wraps one title string in a data class that kotlinx.serialization can encode and decode.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class ImageByline(val title: String)
