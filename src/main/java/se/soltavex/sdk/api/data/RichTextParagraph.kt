/*
 * Paragraph rich-text item, serialized under the tag "paragraph", whose text may be absent.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("paragraph")
@Serializable
data class RichTextParagraph(val text: Inscription? = null) : RichTextItem() {
    /**
     * Only a paragraph with text is valid; without it, wordCount gives zero.
     */
    override fun isValid() = text != null
    override fun wordCount(): Int = text?.wordCount() ?: 0
}
