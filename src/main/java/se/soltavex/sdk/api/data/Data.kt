/*
 * Serializable link metadata whose snake_case JSON keys map through SerialName; every field
 * defaults to null, so absent keys decode cleanly.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    val type: String? = null,
    val source: String? = null,
    @SerialName("canonical_url")
    val canonicalUrl: String? = null,
    val image: String? = null,
    @SerialName("custom_properties")
    val customProperties: UrlProperties? = null
)
