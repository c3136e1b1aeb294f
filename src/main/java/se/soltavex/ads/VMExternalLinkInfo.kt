/*
 * A single shared feed item that renders a fixed, subdued overline label marking the following
 * content as an external advertiser link. Its decoration, spacing and widget are all constant, so
 * every placement of the item looks the same. Colors come from getColors() and typography from App
 * when the widget composes.
 */
package se.soltavex.ads

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.compose.apply
import se.soltavex.compose.getColors
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.features.newsfeed.toVM
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Palette

data object VMExternalLinkInfo : VMItem() {
    /**
     * Uses the Xandr content-display palettes for light and dark mode, with NATIVE article style
     * and no text-style mapping.
     */
    override val decoration: VMDecoration = VMDecoration(
        lightPalette = Palette.XandrContentDisplayPaletteLight.toVM(null),
        darkPalette = Palette.XandrContentDisplayPaletteDark.toVM(null),
        textStylesMapping = null,
        style = Article.Style.NATIVE
    )

    /**
     * 16 dp on the sides and bottom, but 0 dp on top, so the item adds no space above its label.
     */
    override val spacingInformation: VMSpacingInformation =
        VMSpacingInformation(leftPadding = 16.dp, topPadding = 0.dp, rightPadding = 16.dp, bottomPadding = 16.dp, innerHorizontalPadding = 16.dp)

    override val widget: Widget = object : Widget {
        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            // Builds its own full-width, content-height modifier and then applies vm to it; the
            // label is pinned to the top start.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .apply(vm),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "EXTERN LÄNK | ANNONSÖR",
                    style = App.typography.cdOverline,
                    color = getColors().textSubdued
                )
            }
        }
    }
}
