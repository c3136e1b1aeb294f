/*
 * Holds an article fact box's optional title and rich-text items with its decoration, group and
 * spacing, drawn by ArticleFactWidget by default.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleFactWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.data.RichTextItem

/**
 * Both text fields are nullable, so a fact may lack a title, a body, or both.
 */
data class VMArticleFact(
    val textItems: List<RichTextItem>?,
    val title: String?,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: Widget = ArticleFactWidget,
) : VMItem()
