/*
 * A feed list item for one numbered question out of a stated total, whose styled text and
 * decoration may both be absent.
 */
package se.soltavex.features.article

import android.text.SpannableString
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMDecorationItem
import se.soltavex.features.newsfeed.VMItem

data class VMArticleQuestion(
    val text: SpannableString?,
    val questionNumber: Int,
    val totalNumberOfQuestions: Int,
    override val decoration: VMDecoration?
) : VMItem(), VMDecorationItem
