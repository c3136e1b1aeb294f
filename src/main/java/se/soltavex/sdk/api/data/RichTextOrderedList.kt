/*
 * Ordered-list rich-text item, serialized under the tag "list:ordered".
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("list:ordered")
@Serializable
data class RichTextOrderedList(val items: List<Inscription>) : RichTextItem() {
    /**
     * Sums each inscription's count, so an empty list counts zero words.
     */
    override fun wordCount(): Int = items.sumOf { it.wordCount() }
}
