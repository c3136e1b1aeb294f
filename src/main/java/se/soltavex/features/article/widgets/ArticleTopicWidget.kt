/*
 * Adapts the generic feed widget to article topics; the item is cast to VMArticleTopic, so any
 * other item type throws ClassCastException.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleTopic
import se.soltavex.features.newsfeed.VMItem

object ArticleTopicWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        ArticleTopicContent(vm as VMArticleTopic, modifier)
    }
}
