/*
 * Describes one image as a serializable ResourceItem. Only imageAsset has no default, so decoding
 * fails without the image_asset key, while any other missing key takes its default.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "Image" identifies this subtype when a ResourceItem is encoded polymorphically.
 */
@Serializable
@SerialName("Image")
data class Image(
    val byline: ImageByline? = null,
    val caption: Caption? = null,
    val format: String? = null,
    @SerialName("source_id") val sourceId: String? = null,
    @SerialName("image_asset") val imageAsset: ImageAsset,
    val watermarks: List<Watermark>? = null,
    @SerialName("show_caption") val showCaption: Boolean = false,
    @SerialName("horizontal_padding") val horizontalPadding: HorizontalPadding? = null
): ResourceItem()
