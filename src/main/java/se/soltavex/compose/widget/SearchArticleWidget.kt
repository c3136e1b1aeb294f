/*
 * Shapes search-result article rows by overriding SmallArticleWidget hooks. The vignette and body
 * text are left empty, the title is drawn in h3 with two lines, and card styling is refused.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import se.soltavex.App
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMItem

object SearchArticleWidget: SmallArticleWidget() {
    /**
     * These values replace the image sizing of the base widget.
     */
    override val imageWeight = 0.20231214f
    override val minImageSize = 70.dp

    /**
     * Drawing nothing here leaves the vignette out of search rows.
     */
    @Composable
    override fun Vignette(vm: VMArticleTeaser, modifier: Modifier, textStyle: TextStyle) {}

    @Composable
    override fun Title(vm: VMArticleTeaser, modifier: Modifier, textStyle: TextStyle, lines: Int) {
        super.Title(vm, modifier, App.typography.h3, 2)
    }

    @Composable
    override fun TextBody(vm: VMArticleTeaser, modifier: Modifier) {}

    /**
     * Returns true for every item, whatever its contents.
     */
    override fun forceNoCardStyle(vm: VMItem) = true
}
