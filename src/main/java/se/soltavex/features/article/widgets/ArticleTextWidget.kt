package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleText
import se.soltavex.features.newsfeed.VMItem

object ArticleTextWidget : VMItem.Widget {
    @Composable
    override fun Content(
        vm: VMItem,
        modifier: Modifier
    ) {
        // Unchecked cast: passing any other VMItem type throws ClassCastException instead of
        // rendering nothing.
        vm as VMArticleText
        ArticleTextWidget(
            modifier = modifier,
            articleText = vm
        )
    }
}
