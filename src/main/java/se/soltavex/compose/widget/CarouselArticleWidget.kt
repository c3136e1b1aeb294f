/*
 * Draws a carousel teaser as a fixed-size card with the image on top and the text below, instead
 * of the row layout of SmallArticleWidget. It uses the inherited Card, Resource, Vignette, Title
 * and BottomLabelText helpers.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMItem

/**
 * A card of fixed size in a horizontal carousel: the image on top and the text below it.
 */
object CarouselArticleWidget : SmallArticleWidget() {

    @Composable
    override fun Teaser(vm: VMItem, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
        Card(vm, modifier.size(width = Dimen.carouselWidth, height = Dimen.carouselHeight)) {
            // This cast is unchecked, so any item that is not a VMArticleTeaser throws here.
            vm as VMArticleTeaser
            // The image gets the card height minus the reserved text height, which leaves
            // Dimen.carouselTextContentHeight for the text block.
            Resource(
                vm, Modifier
                    .fillMaxWidth()
                    .height(Dimen.carouselHeight - Dimen.carouselTextContentHeight)
            )
            val textModifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimen.articleListItemMarginMedium)
            // Only the vignette gets top padding, so the gap falls between the image and the first
            // line of text.
            Vignette(vm, textModifier.padding(top = Dimen.articleListItemMarginSmall), App.typography.overline)
            Title(vm, textModifier, App.typography.h6, 3)
            BottomLabelText(vm, textModifier)
        }
    }
}
