/*
 * Content item with optional overline text, serialized under the name "Overline".
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Overline")
data class Overline(
    val value: String? = null
) : ContentItem()
