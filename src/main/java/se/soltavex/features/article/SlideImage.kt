/*
 * Holds one image's id, optional byline and text, aspect ratio and optional original pixel size;
 * kotlinx serialization can omit the null-defaulted sizes.
 */
package se.soltavex.features.article

import kotlinx.serialization.Serializable

@Serializable
data class SlideImage(
    val byline: String?,
    val imageId: String,
    val text: String?,
    val aspectRatio: Float,
    val originalWidth: Int? = null,
    val originalHeight: Int? = null,
)
