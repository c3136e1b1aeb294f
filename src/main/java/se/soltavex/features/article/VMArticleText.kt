/*
 * Immutable data for one article body text item: a list of rich text runs with indentation,
 * spacing and alignment choices, plus the decoration, grouping and spacing VMItem declares.
 */
package se.soltavex.features.article

import androidx.compose.ui.text.style.TextAlign
import se.soltavex.features.article.widgets.ArticleTextWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.data.RichTextItem

/**
 * Alignment defaults to Start and the widget to ArticleTextWidget. The generated equality compares
 * textItems element by element.
 */
internal data class VMArticleText(
    val textItems: List<RichTextItem>,
    val useParagraphIndentation: Boolean,
    val useParagraphSpacing: Boolean,
    val textAlign: TextAlign = TextAlign.Start,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: VMItem.Widget = ArticleTextWidget
) : VMItem()
