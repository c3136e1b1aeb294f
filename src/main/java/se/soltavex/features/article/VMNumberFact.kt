/*
 * Models a number fact block as a list of rich text items under an optional title, with required
 * group information and optional decoration and spacing, rendered by default through the article
 * number fact widget.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleNumberFactWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.data.RichTextItem

data class VMNumberFact(
    val textItems: List<RichTextItem>,
    val title: String?,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: Widget = ArticleNumberFactWidget
) : VMItem()
