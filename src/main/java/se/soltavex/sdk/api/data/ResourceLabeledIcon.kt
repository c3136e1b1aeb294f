/*
 * Holds an optional text label and icon URL, read from the icon_url key; missing fields decode as
 * null.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("LabeledIcon")
@Serializable
public data class ResourceLabeledIcon(
    val text: String? = null,

    @SerialName("icon_url")
    val iconUrl: String? = null,
) : ResourceItem()
