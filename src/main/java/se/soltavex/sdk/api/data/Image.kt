/*
 * Represents an image resource item read from snake_case JSON keys, where only imageAsset is
 * required and every other field has a default. Its aspect ratio is worked out once, when the
 * object is built, from format and the asset's size.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.util.toAspectRatio

@Serializable
@SerialName("Image")
data class Image(
    val byline: ImageByline? = null,
    val caption: Caption? = null,
    val format: String? = null,
    @SerialName("source_id")
    val sourceId: String? = null,
    @SerialName("image_asset")
    val imageAsset: ImageAsset,
    val watermarks: List<Watermark>? = null,
    @SerialName("show_caption")
    val showCaption: Boolean = false,
    @SerialName("horizontal_padding")
    val horizontalPadding: HorizontalPadding? = null,
) : ResourceItem() {
    // "original" uses the asset's own proportions; other formats are parsed, with 2:1 as the fallback
    val aspectRatio: Float = when {
        format == "original" -> {
            val size = imageAsset.size
            // Both sides must be positive because a zero height would give infinity or NaN. For
            // example, a 1600 by 900 asset gives 1600 / 900 ≈ 1.78.
            if (size != null && size.height > 0 && size.width > 0) {
                size.width.toFloat() / size.height.toFloat()
            } else {
                2f
            }
        }
        format != null -> format.toAspectRatio()
        else -> 2f
    }
}
