/*
 * Text resource item, serialized under the type name "Text", whose word count covers its
 * paragraphs and optional vignette.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("Text")
data class ResourceText(
    val paragraphs: List<RichTextItem>,

    val vignette: Vignette? = null
) : ResourceItem() {

    /**
     * Folds the paragraph counts from 0, then adds the vignette's count or 0 if it is null; for
     * example, paragraphs of 3 and 4 words plus a 5-word vignette give 12.
     */
    fun wordCount() =
        paragraphs.fold(0) { acc, item -> acc + item.wordCount() } +
            (vignette?.wordCount() ?: 0)
}
