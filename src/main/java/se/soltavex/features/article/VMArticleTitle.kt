/*
 * Immutable data for one article title item: its text, nullable decoration and spacing, with no
 * group information, and a widget that defaults to ArticleTitleWidget.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleTitleWidget
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation

internal data class VMArticleTitle(
    val text: String,
    override val decoration: VMDecoration?,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: VMItem.Widget = ArticleTitleWidget
) : VMItem()
