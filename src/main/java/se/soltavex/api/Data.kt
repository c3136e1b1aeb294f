/*
 * A serializable record whose fields all default to null, so keys missing from the input decode as
 * null instead of failing.
 */
package se.soltavex.api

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
    val customProperties: UrlProperties? = null,
)
