/*
 * Subheading resource item, serialized under the type name "Subheading"; its centering flag stays
 * null when the input omits it.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("Subheading")
data class ResourceSubheading(
    val text: Inscription,

    @SerialName("is_centered_on_large_device")
    val isCenteredOnLargeDevice: Boolean? = null
) : ResourceItem()
