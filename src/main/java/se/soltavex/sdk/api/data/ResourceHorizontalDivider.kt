/*
 * Resource item serialized under the type name "HorizontalDivider", whose only field defaults to
 * that same string.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("HorizontalDivider")
data class ResourceHorizontalDivider(
    val name: String = "HorizontalDivider",
) : ResourceItem() {
}
