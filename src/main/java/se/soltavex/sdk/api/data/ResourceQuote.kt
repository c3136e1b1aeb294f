package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A quote from a person or source.
 */
@Serializable
@SerialName("Quote")
public data class ResourceQuote(
    /**
     * The author who said this.
     */
    val author: StringValue,

    /**
     * Any optional description about the content, to describe it further if needed.
     */
    val paragraphs: List<RichTextItem>? = null,
) : ResourceItem()
