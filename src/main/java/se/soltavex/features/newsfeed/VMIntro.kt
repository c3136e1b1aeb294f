/*
 * Feed item holding an intro, shown as a box header and decorated from the optional article style.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.BoxHeaderItemWidget
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.Intro

data class VMIntro(
        override var contentItem: ContentItem?,
        val style: Article.Style?,
) : VMItem() {
    override val decoration = style?.toVM()
    override val widget = BoxHeaderItemWidget.Intro
    /**
     * Unchecked cast that fails at runtime if contentItem is null or not an Intro.
     */
    fun contentItem() = contentItem as Intro
}
