package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.features.article.VMEvergreenArticleLink
import se.soltavex.features.newsfeed.VMItem

object EvergreenArticleLinkWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Throws ClassCastException if given any VMItem other than a VMEvergreenArticleLink.
        EvergreenArticleLinkContent(vm as VMEvergreenArticleLink, modifier)
    }
}
