package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleTwitter
import se.soltavex.features.newsfeed.VMItem

object ArticleTwitterWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Callers must pass a VMArticleTwitter; any other VMItem makes this cast throw.
        ArticleTwitterContent(modifier, vm as VMArticleTwitter)
    }
}
