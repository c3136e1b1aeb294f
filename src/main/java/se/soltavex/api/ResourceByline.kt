/*
 * Serializable resource item encoded under the name "Byline"; only fallback_email must be present,
 * while missing dates and authors decode as null.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Byline")
data class ResourceByline(
    val published: String? = null,
    val updated: String? = null,
    val authors: List<BylineAuthor>? = null,
    @SerialName("fallback_email") val fallbackEmail: String,
) : ResourceItem()
