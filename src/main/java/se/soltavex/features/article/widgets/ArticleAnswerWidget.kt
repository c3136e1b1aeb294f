package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleAnswer
import se.soltavex.features.newsfeed.VMItem

object ArticleAnswerWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Throws ClassCastException unless vm is a VMArticleAnswer.
        ArticleAnswerContent(vm as VMArticleAnswer, modifier)
    }
}
