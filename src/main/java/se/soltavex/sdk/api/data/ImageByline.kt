/*
 * Serializable holder for a single title string, which must be present when decoding.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class ImageByline(val title: String)
