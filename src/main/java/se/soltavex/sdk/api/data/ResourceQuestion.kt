/*
 * Resource item with a required list of rich text paragraphs; decoding fails if that list is
 * missing.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Question")
@Serializable
data class ResourceQuestion(
    val paragraphs: List<RichTextItem>,
) : ResourceItem()
