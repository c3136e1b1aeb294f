/*
 * Holds an optional title and optional rich-text paragraphs as a resource item serialized under
 * the type name "Fact".
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Fact")
data class ResourceFact(
    val title: StringValue? = null,
    val paragraphs: List<RichTextItem>? = null,
) : ResourceItem()
