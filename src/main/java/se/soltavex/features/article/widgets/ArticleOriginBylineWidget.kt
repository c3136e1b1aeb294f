package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.soltavex.features.article.VMOriginByline
import se.soltavex.features.newsfeed.VMItem

object ArticleOriginBylineWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException unless vm is a VMOriginByline.
        ArticleOriginBylineContent(modifier, vm as VMOriginByline)
    }
}
