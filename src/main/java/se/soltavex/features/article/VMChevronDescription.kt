/*
 * Holds one plain text line for the article feed, with optional decoration and spacing, and
 * renders by default through the chevron description widget.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleChevronDescriptionWidget
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation

data class VMChevronDescription(
    val text: String,
    override val decoration: VMDecoration?,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: Widget = ArticleChevronDescriptionWidget
) : VMItem()
