/*
 * Decodes a ChevronDescription resource item; its text is null when the field is absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ChevronDescription")
data class ResourceChevronDescription(
    val text: String? = null,
) : ResourceItem()
