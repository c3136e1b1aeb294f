/*
 * Renders a teaser cluster inside the base ArticleWidget teaser frame: header first, then the
 * items with dividers in order, then the footer.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.newsfeed.VMArticleListTeaser
import se.soltavex.features.newsfeed.VMItem

internal object TeaserClusterWidget : ArticleWidget() {
    @Composable
    override fun Teaser(vm: VMItem, modifier: Modifier, content: @Composable (ColumnScope.() -> Unit)) {
        super.Teaser(vm, modifier) {
            // Any other item type leaves the frame empty.
            if (vm is VMArticleListTeaser) {
                vm.header.Widget(Modifier.fillMaxWidth().wrapContentHeight())
                // The lambda parameter shadows the outer vm, so each listed item draws its own
                // widget.
                vm.contentWithDividers(vm).forEach { vm ->
                    vm.Widget(Modifier)
                }
                vm.footer.Widget(Modifier)
            }
        }
    }
}
