/*
 * Builds the standard row teaser inside the base ArticleWidget teaser: a text column with
 * vignette, title, body and bottom label, next to an optional image. Subclasses can change the
 * split through imageWeight and minImageSize, replace Teaser entirely as the carousel does, or
 * restyle the vignette by overriding Vignette. The companion object is itself an instance, so
 * SmallArticleWidget can be used directly as a widget.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMItem

/**
 * Text column with the image beside it. Used as a widget through its companion and as a base
 * class for other row teasers.
 */
open class SmallArticleWidget : ArticleWidget() {
    /**
     * The image's share of the row weight. The text column gets 1 - imageWeight, so 0.3 gives a
     * 70/30 split when there is an image. Without an image, the text column is the only weighted
     * child and takes the whole width.
     */
    open val imageWeight: Float = 0.3f
    /**
     * On narrow rows, widthIn can make the image wider than its weight share.
     */
    open val minImageSize: Dp = 90.dp

    @Composable
    open fun Vignette(vm: VMArticleTeaser, modifier: Modifier, textStyle: TextStyle) {
        // Nothing is drawn when vignette() returns null, and a long vignette is cut to one line
        // with an ellipsis.
        vm.vignette()?.let { vignette ->
            Text(
                modifier = modifier,
                text = vignette.uppercase(),
                color = vm.primaryColor(),
                style = textStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    @Composable
    override fun Teaser(vm: VMItem, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
        super.Teaser(vm, modifier.fillMaxWidth()) {
            vm as VMArticleTeaser
            Row(
                modifier = Modifier.fillMaxWidth().padding(vm.padding()),
                horizontalArrangement = Arrangement.spacedBy(Dimen.articleListItemMarginLarge),
            ) {
                Column(modifier = Modifier.weight(1f - imageWeight)) {
                    Vignette(vm, Modifier, App.typography.overline)
                    Title(vm, Modifier, App.typography.h3, 3)
                    TextBody(vm, Modifier.padding(top = Dimen.articleListItemMarginSmall))
                    BottomLabelText(vm)
                }
                // The image box keeps vm.imageRatio, so its height follows from the width it is
                // given.
                if (vm.hasResource()) {
                    Resource(
                        vm, Modifier
                            .weight(imageWeight)
                            .widthIn(min = minImageSize)
                            .aspectRatio(vm.imageRatio, false)
                    )
                }
            }
        }
    }

    companion object : SmallArticleWidget()
}
