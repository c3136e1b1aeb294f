package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.features.article.VMArticleWikipedia
import se.soltavex.features.newsfeed.VMItem

object ArticleWikipediaWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException unless this widget is only paired with
        // VMArticleWikipedia items.
        ArticleWikipediaContent(
            modifier = modifier,
            vm = vm as VMArticleWikipedia
        )
    }
}
