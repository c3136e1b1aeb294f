/*
 * Serializable byline item with optional published and updated strings and an optional author
 * list; fallback_email has no default, so decoding requires it.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Byline")
@Serializable
data class ResourceByline(
    val published: String? = null,
    val updated: String? = null,
    val authors: List<BylineAuthor>? = null,
    @SerialName("fallback_email") val fallbackEmail: String,
): ResourceItem()
