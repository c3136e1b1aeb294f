package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.features.article.VMArticleLink
import se.soltavex.features.newsfeed.VMItem

object ArticleLinkWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Throws ClassCastException when vm is not a VMArticleLink.
        ArticleLinkContent(
            modifier = modifier,
            articleLink = vm as VMArticleLink
        )
    }
}
