/*
 * Pairs a title content item with an optional article style for the box header title widget.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.BoxHeaderItemWidget
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.Title

internal data class VMTitle(
    override var contentItem: ContentItem?,
    val style: Article.Style?,
) : VMItem() {
    /**
     * Throws if the content item is not a Title, including when it is null.
     */
    fun contentItem(): Title = contentItem as Title
    override val decoration = style?.toVM()
    override val widget: Widget = BoxHeaderItemWidget.Title
}
