/*
 * A fact item whose title and paragraphs may both be missing from the input, and then decode as
 * null.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Fact")
data class ResourceFact(
    val title: StringValue? = null,
    val paragraphs: List<RichTextItem>? = null,
) : ResourceItem()
