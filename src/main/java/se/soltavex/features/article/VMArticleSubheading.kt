/*
 * Immutable data for one article subheading item: its text, alignment and timeline-dot flag, plus
 * the decoration, grouping and spacing that VMItem declares.
 */
package se.soltavex.features.article

import androidx.compose.ui.text.style.TextAlign
import se.soltavex.features.article.widgets.ArticleSubheadingWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation

/**
 * Callers must pass the text, the dot flag, decoration, grouping and spacing. Alignment defaults
 * to Start and the widget defaults to ArticleSubheadingWidget.
 */
internal data class VMArticleSubheading(
    val text: String,
    val textAlignment: TextAlign = TextAlign.Start,
    val shouldDrawTimelineDot: Boolean,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: VMItem.Widget = ArticleSubheadingWidget
) : VMItem()
