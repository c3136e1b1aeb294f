/*
 * Rich-text heading block, chosen by the "heading" type tag, that wraps one Inscription.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("heading")
data class RichTextHeading(
    val text: Inscription
) : RichTextItem() {
    /**
     * Word count comes entirely from the wrapped text.
     */
    override fun wordCount(): Int {
        return text.wordCount()
    }
}
