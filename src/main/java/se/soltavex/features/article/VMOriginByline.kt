/*
 * Pairs a list of rich text items with the text style to draw them in, plus the decoration and
 * spacing that VMItem declares.
 */
package se.soltavex.features.article

import androidx.compose.ui.text.TextStyle
import se.soltavex.features.article.widgets.ArticleOriginBylineWidget
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.data.RichTextItem

/**
 * Data class equality covers all five properties, widget included.
 */
data class VMOriginByline(
    val textItems: List<RichTextItem>,
    val textStyle: TextStyle,
    override val decoration: VMDecoration?,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: Widget = ArticleOriginBylineWidget,
) : VMItem()
