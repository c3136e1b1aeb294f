/*
 * Defines a ResourceItem variant serialized as "ChevronDescription", whose text is optional and
 * becomes null when absent from the input.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ChevronDescription")
data class ResourceChevronDescription(
    val text: String? = null
) : ResourceItem()
