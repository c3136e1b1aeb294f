/*
 * Sticky date header in the feed, drawn with the date-header widget.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.DateHeaderWidget

data class VMDateHeader(
    val text: String,
    val nextArticleId: String,
) : VMItem() {
    /**
     * Built only from the text's hash, so nextArticleId does not affect the id.
     */
    override val uniqueId: Int = UniqueId(text = text.hashCode()).hashCode()
    override val isStickyHeader: Boolean = true
    override val widget: Widget = DateHeaderWidget
}
