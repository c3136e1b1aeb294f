/*
 * Sealed base for rich-text blocks that JSON decodes by the block_type field, with defaults that
 * subclasses may override.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("block_type")
sealed class RichTextItem {
    /**
     * Object with no payload, so it keeps the defaults: valid, with zero words.
     */
    @Serializable
    data object Unknown : RichTextItem()

    open fun isValid(): Boolean = true

    open fun wordCount(): Int = 0

    val isListItem: Boolean
        get() = (this is RichTextUnorderedList || this is RichTextOrderedList)
}
