/*
 * Holds a quote block in an article: rich text pieces and an author name.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleQuoteWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.data.RichTextItem

/**
 * Unless the caller gives another widget, the shared ArticleQuoteWidget draws the quote.
 */
data class VMArticleQuote(
    val textItems: List<RichTextItem>,
    val author: String,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: Widget = ArticleQuoteWidget
) : VMItem()
