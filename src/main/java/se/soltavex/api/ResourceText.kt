/*
 * Serializable item named "Text" with a list of rich-text paragraphs; vignette and teaser flag
 * default to null when missing from input.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Text")
data class ResourceText(
    val paragraphs: List<RichTextItem>,
    val vignette: Vignette? = null,
    @SerialName("hide_in_teaser")
    val hideInTeaser: Boolean? = null,
) : ResourceItem()
