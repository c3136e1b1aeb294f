/*
 * Quote rich-text item, serialized under the tag "quote", with required text.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("quote")
@Serializable
data class RichTextQuote(val text: Inscription) : RichTextItem() {
    /**
     * Delegates entirely to the inscription's own count.
     */
    override fun wordCount(): Int = text.wordCount()
}
