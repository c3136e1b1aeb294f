/*
 * Casts a generic feed item to VMArticleStoryVignette and draws it with
 * ArticleStoryVignetteContent.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleStoryVignette
import se.soltavex.features.newsfeed.VMItem

object ArticleStoryVignetteWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException if any other item type reaches this widget.
        val vignette = vm as VMArticleStoryVignette

        ArticleStoryVignetteContent(modifier, vignette)
    }
}
