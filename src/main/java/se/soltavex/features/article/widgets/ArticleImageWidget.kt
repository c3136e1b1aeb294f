/*
 * Renders an article image at full width and opens ImageRoute when it is tapped. It can also add a
 * watermark and a caption below the image. ArticleImageWidget casts a generic VMItem and hands it
 * to ArticleImageContent, which returns without drawing anything when imageId is null. The image
 * URL is built from the graphics id by one of two sizing helpers, chosen by whether the original
 * dimensions are known. The requested width is capped by getSmallestScreenWidth. The tap handler
 * packs the same image fields into a single SlideImage for the route.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleImage
import se.soltavex.features.newsfeed.VMItem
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.widget.ImageWithWatermark
import se.soltavex.features.article.SlideImage
import se.soltavex.features.navigation.routes.ImageRoute
import se.soltavex.sdk.util.appendSize
import se.soltavex.sdk.util.appendSizeWithDimensions
import se.soltavex.sdk.util.gfxIdToUrl
import se.soltavex.utils.getSmallestScreenWidth
import se.soltavex.utils.getWatermarkUrl
import se.soltavex.utils.toImageFormat

object ArticleImageWidget : VMItem.Widget {
  @Composable
  override fun Content(vm: VMItem, modifier: Modifier) {
    // The cast throws ClassCastException for any VMItem other than VMArticleFact's image
    // counterpart, VMArticleImage.
    ArticleImageContent(vm as VMArticleImage, modifier)
  }
}

@Composable
fun ArticleImageContent(
    image: VMArticleImage,
    modifier: Modifier = Modifier,
) {
    // With no imageId there is no image, caption or click target.
    if (image.imageId == null) return

    // The finished modifier chain becomes the receiver of the trailing scope-function apply block,
    // which is where the Column is emitted.
    modifier
        .fillMaxWidth()
        .apply(image)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = true),
            onClick = remember(image) {
                {
                    // The lambda is remembered with image as key, so it is rebuilt only when the
                    // image model changes. It navigates with a one-element list holding this
                    // image's byline, id, text, ratio and original size.
                    ImageRoute(
                        listOf(
                            SlideImage(
                                image.byline,
                                image.imageId,
                                image.text,
                                image.aspectRatio,
                                image.originalWidth,
                                image.originalHeight,
                            )
                        )
                    ).navigate()
                }
            },
        ).apply {
            // Passing this hands the whole clickable, full-width chain to the Column, so a tap
            // anywhere on the image or caption triggers navigation.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = this,
            ) {
                // If no width is returned, the image is skipped but the caption below can still
                // render. The value, bound as largestScreenSize, becomes the maxWidth for the URL.
                getSmallestScreenWidth()?.let { largestScreenSize ->
                    ImageWithWatermark(
                        url = if (image.originalWidth != null && image.originalHeight != null) {
                            // Chosen only when both original width and height are present, so the
                            // helper can scale from the real dimensions.
                            image.imageId.orEmpty().gfxIdToUrl()
                                .appendSizeWithDimensions(
                                    originalWidth = image.originalWidth!!,
                                    originalHeight = image.originalHeight!!,
                                    maxWidth = largestScreenSize,
                                )
                        } else {
                            // Used whenever either original dimension is null; for example, a
                            // known width with a null height still falls back to sizing by
                            // aspectRatio alone.
                            image.imageId.orEmpty().gfxIdToUrl()
                                .appendSize(
                                    ratio = image.aspectRatio,
                                    maxWidth = largestScreenSize,
                                )
                        },
                        modifier = Modifier
                            .aspectRatio(image.aspectRatio)
                            .fillMaxSize(),
                        watermarkUrl = image.watermarkUrl?.let {
                            // A watermark is requested only when watermarkUrl is non-null, and its
                            // format is derived from the same aspect ratio used to size the image.
                            getWatermarkUrl(it, image.aspectRatio.toImageFormat())
                        },
                        contentScale = ContentScale.Crop,
                    )
                }

                // Needs both showCaption and non-null text; an empty string still passes and draws
                // an empty padded row. Only the style follows the decoration, while the colour
                // stays plain textSubdued.
                if (image.showCaption && image.text != null) {
                    Text(
                        text = image.text,
                        color = colors.textSubdued,
                        style = App.typography.h6.getDecorationStyleOrDefault(image.decoration),
                        modifier = Modifier
                            .padding(
                                start = image.captionSpacingInfo.leftPadding,
                                top = image.captionSpacingInfo.topPadding,
                                end = image.captionSpacingInfo.rightPadding,
                                bottom = image.captionSpacingInfo.bottomPadding,
                            )
                            .fillMaxWidth(),
                    )
                }
            }
        }
}

@Preview
@Composable
private fun Preview_ArticleImageScreen() {
    PreviewSetup {

    }
}
