/*
 * Serializable gallery resource item whose image list and horizontal padding are both optional and
 * decode to null when absent.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Gallery")
data class Gallery(val components: List<Image>? = null, @SerialName("horizontal_padding") val horizontalPadding: HorizontalPadding? = null) : ResourceItem()
