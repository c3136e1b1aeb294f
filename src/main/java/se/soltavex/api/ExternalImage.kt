/*
 * A resource item whose polymorphic type name is ExternalImage, with an optional URL that defaults
 * to null.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ExternalImage")
data class ExternalImage(val url: String? = null) : ResourceItem()
