/*
 * A serializable ResourceItem holding a gallery's images and optional horizontal padding, both
 * null when absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Gallery")
@Serializable
data class Gallery(

    val components: List<Image>? = null,
    @SerialName("horizontal_padding")
    val horizontalPadding: HorizontalPadding? = null,

    ):ResourceItem()
