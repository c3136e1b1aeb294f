/*
 * Renders one article image block: a full-width clickable column with a watermarked image cropped
 * to a fixed width-to-height ratio, and an optional caption under it. The requested image size,
 * the watermark format and the on-screen box all come from that one ratio, so they agree. Caption
 * padding comes from the model's spacing info in pixels and is turned into dp here, and the
 * caption style follows the model's decoration. A preview feeds the screen a test image with its
 * caption switched on.
 */
package se.soltavex.features.article.delegates

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview

import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.pxToDp
import se.soltavex.compose.widget.ImageWithWatermark
import se.soltavex.features.article.VMArticleImage
import se.soltavex.features.debug.PreviewType
import se.soltavex.sdk.util.appendSize
import se.soltavex.sdk.util.gfxIdToUrl
import se.soltavex.utils.getWatermarkUrl
import se.soltavex.utils.smallestScreenWidth
import se.soltavex.utils.toImageFormat

/**
 * Renders under the CORE preview type, with a test image built to show its caption.
 */
@Composable
@Preview
fun Preview_ArticleImageScreen() = PreviewSetup(PreviewType.CORE) {
    // The default no-op onClick is used here, so tapping in the preview does nothing.
    ArticleImageScreen(ArticlePreviewUtils.testCreateImage(showCaption = true))
}

/**
 * onClick defaults to a no-op, but the column is still clickable and still shows a ripple when it
 * is tapped.
 */
@Composable
internal fun ArticleImageScreen(image: VMArticleImage, onClick: () -> Unit = {}) {
    // Nothing renders when imageId is null, so there is no empty column and no click target.
    image.imageId?.let { imageId ->
        val interactionSource = remember { MutableInteractionSource() }
        // clickable comes after apply(image), so the whole column, caption included, is the touch
        // target. The remembered interaction source keeps the ripple state across recompositions.
        Column(
            modifier = Modifier.fillMaxWidth().apply(image).clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Width-to-height ratio: square, or twice as wide as tall (360dp wide gives 180dp
            // tall). The same ratio sizes the requested image and picks the watermark format, so
            // they match the box.
            val ratio = if (image.useSquareProportions) 1f else 2f
            // aspectRatio comes first, so the height follows the full width: at 360dp wide and
            // ratio 2 the box is 180dp tall. fillMaxSize then fills that box, and Crop covers it
            // without letterboxing.
            ImageWithWatermark(
                modifier = Modifier.aspectRatio(ratio).fillMaxSize(),
                imageUrl = imageId.gfxIdToUrl().appendSize(ratio = ratio, smallestScreenWidthDp = App.instance.smallestScreenWidth),
                watermarkUrl = image.watermarkUrl?.getWatermarkUrl(ratio.toImageFormat()),
                contentScale = ContentScale.Crop
            )
            // The caption needs both non-null text and showCaption; either alone shows nothing.
            image.text?.takeIf { image.showCaption }?.let { text ->
                val spacingInfo = image.captionSpacingInfo
                // The spacing values are in pixels and pxToDp turns each of them into dp, so the
                // caption gets the same physical inset at any density.
                Text(
                    text = text,
                    modifier = Modifier.padding(
                        start = spacingInfo.leftPadding.pxToDp(),
                        top = spacingInfo.topPadding.pxToDp(),
                        end = spacingInfo.rightPadding.pxToDp(),
                        bottom = spacingInfo.bottomPadding.pxToDp(),
                    ),
                    color = colors.textSubdued,
                    style = App.typography.underline.getDecorationStyleOrDefault(image.decoration)
                )
            }
        }
    }
}
