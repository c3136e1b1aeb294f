/*
 * Serializable holder for a watermark's URL and format; both are optional and default to null.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class Watermark(
    val url: String? = null,
    val format: String? = null
)
