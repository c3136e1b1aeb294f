/*
 * Registers the chevron-description renderer as a newsfeed widget; Content casts the generic item
 * to VMChevronDescription and hands it to ArticleChevronDescriptionScreen.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMChevronDescription
import se.soltavex.features.newsfeed.VMItem

object ArticleChevronDescriptionWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        ArticleChevronDescriptionScreen(vm as VMChevronDescription, modifier)
    }
}
