/*
 * Feed item for an overline header, drawn by the overline box-header widget, with a decoration
 * only when a style is given.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.BoxHeaderItemWidget
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.Overline

data class VMOverline(
    override var contentItem: ContentItem?,
    val style: Article.Style?
) : VMItem() {

    override val decoration: VMDecoration? = style?.toVM()
    override val widget: Widget = BoxHeaderItemWidget.Overline

    /**
     * Throws if contentItem is null or not an Overline.
     */
    fun contentItem(): Overline = contentItem as Overline
}
