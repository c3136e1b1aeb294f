/*
 * Holds the data for an expert-answer block in an article, so that ArticleAnswerWidget can render
 * it as one item in the shared VMItem list.
 */
package se.soltavex.features.article

import se.soltavex.features.article.widgets.ArticleAnswerWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.data.RichTextItem

/**
 * Every field except the widget can be null. The widget defaults to ArticleAnswerWidget, so
 * callers normally pass only the content and layout information.
 */
data class VMArticleAnswer(val imageId : String?,
                           val expertName : String?,
                           val expertJobTitle : String?,
                           val answerItems : List<RichTextItem>?,
                           override val decoration: VMDecoration?,
                           override val groupInformation: GroupInformation?,
                           override val spacingInformation: VMSpacingInformation?,
                           override val widget: VMItem.Widget = ArticleAnswerWidget) : VMItem()
