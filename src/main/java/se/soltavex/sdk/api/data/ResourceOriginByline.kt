package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of the item where the origin is defined.
 */
@Serializable
@SerialName("OriginByline")
public data class ResourceOriginByline(
    /**
     * The content of the Origin byline.
     */
    val paragraphs: List<RichTextItem>,
) : ResourceItem()
