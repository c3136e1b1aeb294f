/*
 * Models an unordered rich-text list, serialized as list:unordered; its word count sums its items'
 * counts, giving zero when empty.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("list:unordered")
data class RichTextUnorderedList(
    val items: List<Inscription>,
) : RichTextItem() {
    override fun wordCount(): Int = items.sumOf { it.wordCount() }
}
