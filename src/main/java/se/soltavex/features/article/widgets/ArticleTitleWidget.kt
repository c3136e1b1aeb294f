/*
 * Adapts the generic feed widget to article titles; the item is cast to VMArticleTitle, so any
 * other item type throws ClassCastException.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleTitle
import se.soltavex.features.newsfeed.VMItem

object ArticleTitleWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        ArticleTitleContent(modifier, vm as VMArticleTitle)
    }
}
