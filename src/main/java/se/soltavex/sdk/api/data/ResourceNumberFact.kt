/*
 * Holds an optional title and rich-text paragraphs; paragraphs has no default, so serialized input
 * must include it.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("NumberFact")
@Serializable
public data class ResourceNumberFact(
    val title: StringValue? = null,
    val paragraphs: List<RichTextItem>,
) : ResourceItem()
