/*
 * Resource item naming an external image by URL, which defaults to null when omitted.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ExternalImage")
data class ExternalImage(
    val url: String? = null
) : ResourceItem()
