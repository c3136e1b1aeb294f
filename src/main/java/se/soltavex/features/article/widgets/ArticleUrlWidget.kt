package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleUrl
import se.soltavex.features.newsfeed.VMItem

object ArticleUrlWidget : VMItem.Widget {
    /**
     * Throws ClassCastException unless the item passed in is a VMArticleUrl.
     */
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) =
        ArticleUrlContent(modifier, vm as VMArticleUrl)
}
