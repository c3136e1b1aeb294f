/*
 * Serializable subheading item named "Subheading", holding an Inscription; the centering flag
 * defaults to null when missing from input.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Subheading")
data class ResourceSubheading(
    val text: Inscription,
    @SerialName("is_centered_on_large_device")
    val isCenteredOnLargeDevice: Boolean? = null,
) : ResourceItem()
