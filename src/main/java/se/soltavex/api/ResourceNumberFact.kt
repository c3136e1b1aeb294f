/*
 * Serializable resource item with an optional title and a list of rich-text paragraphs.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("NumberFact")
data class ResourceNumberFact(
    val title: StringValue? = null,
    val paragraphs: List<RichTextItem>,
) : ResourceItem()
