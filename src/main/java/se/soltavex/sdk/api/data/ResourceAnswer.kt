/*
 * Serializable answer item; every field defaults to null when absent from the input.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "Answer" names this subtype when ResourceItem values are serialized polymorphically.
 */
@Serializable
@SerialName("Answer")
data class ResourceAnswer(
    val name: String? = null,
    val title: String? = null,
    @SerialName("image_asset")
    val imageAsset: ImageAsset? = null,
    val paragraphs: List<RichTextItem>? = null
) : ResourceItem()
