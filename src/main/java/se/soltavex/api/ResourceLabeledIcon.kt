/*
 * Serializable resource item that pairs optional label text with an optional icon URL.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("LabeledIcon")
data class ResourceLabeledIcon(
    val text: String? = null,
    @SerialName("icon_url")
    val iconUrl: String? = null,
) : ResourceItem()
