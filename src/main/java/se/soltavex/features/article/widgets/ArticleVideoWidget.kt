/*
 * Lets the generic feed item contract draw video items by casting to VMArticleVideo and delegating
 * to ArticleVideoContent.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleVideo
import se.soltavex.features.newsfeed.VMItem

object ArticleVideoWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) =
        ArticleVideoContent(modifier, vm as VMArticleVideo)
}
