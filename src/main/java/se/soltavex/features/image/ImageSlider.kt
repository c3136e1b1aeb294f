/*
 * Shows a full-screen gallery of slide images, with a caption bar and close button at the top and
 * an optional byline at the bottom right. A single image is shown on its own, while several go
 * into a horizontal pager that reports its current page back, so the overlay follows the visible
 * image. Each image can be pinch-zoomed between 1x and 3x and panned. While an image is zoomed,
 * the pager's swiping is turned off through a callback, so drags move the image instead of
 * changing the page.
 */
package se.soltavex.features.image

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.OtherColors
import se.soltavex.features.article.SlideImage
import se.soltavex.features.navigation.onBackPressed
import se.soltavex.sdk.util.appendSize
import se.soltavex.sdk.util.appendSizeWithDimensions
import se.soltavex.sdk.util.gfxIdToUrl
import se.soltavex.utils.smallestScreenWidth

@Composable
internal fun ImageSlider(list: List<SlideImage>) {
    // Returning early here keeps list[0] below from throwing on an empty list.
    if (list.isEmpty()) return

    // Seeded with the first image and afterwards replaced only by the pager. Because remember has
    // no key, a new list passed in while this stays composed does not reset it.
    val state = remember { mutableStateOf(list[0]) }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (list.size == 1) {
            // With isSingle set, drags are consumed and pan the image even at 1x. The zoom
            // callback is empty because there is no pager to lock.
            SliderImage(image = state.value, isSingle = true) {}
        } else {
            SliderPager(list) {
                state.value = it
            }
        }
        // It is drawn after the image content, so the caption bar and byline sit on top of it.
        SliderContainer(state.value)
    }
}

@Composable
private fun BoxScope.SliderContainer(image: SlideImage) {
    Row(
        modifier = Modifier.fillMaxWidth().align(Alignment.TopStart)
            .background(OtherColors.imageTextBackground),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the caption all the width left over, which keeps the close button at
        // the end; a null caption shows as empty text.
        Text(
            text = image.text ?: "",
            modifier = Modifier.padding(8.dp).weight(1f),
            color = Color.White,
            style = App.typography.h6
        )
        IconButton(onClick = { onBackPressed() }, modifier = Modifier) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = stringResource(R.string.close_button_description),
                tint = Color.White
            )
        }
    }
    // The byline is drawn only when it is non-null.
    image.byline?.let {
        Text(
            text = stringResource(R.string.image_byline_prefix, it),
            modifier = Modifier.align(Alignment.BottomEnd)
                .background(OtherColors.imageTextBackground).padding(8.dp),
            color = Color.White,
            style = App.typography.h6
        )
    }
}

@Composable
private fun BoxScope.SliderPager(list: List<SlideImage>, onImageChange: (SlideImage) -> Unit) {
    val pagerState = rememberPagerState(pageCount = { list.size })
    val isZooming = remember { mutableStateOf(false) }

    // Keyed on currentPage, so it runs on first composition (reporting page 0) and again on every
    // page change.
    LaunchedEffect(pagerState.currentPage) {
        onImageChange(list[pagerState.currentPage])
    }

    // One extra page is composed on each side. A single isZooming flag is shared by all pages, and
    // each page sets it through its own callback.
    HorizontalPager(
        state = pagerState, modifier = Modifier.fillMaxSize(),
        beyondViewportPageCount = 1,
        userScrollEnabled = !isZooming.value
    ) { page ->
        SliderImage(image = list[page], onZoomingChanged = { isZooming.value = it })
    }
}

@Composable
private fun BoxScope.SliderImage(
    image: SlideImage,
    isSingle: Boolean = false,
    onZoomingChanged: (Boolean) -> Unit
) {
    // Scale and offset are kept per page and survive recomposition.
    val scale = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset(0f, 0f)) }
    // If smallestScreenWidth is null, the image is not drawn at all.
    val smallestWidth = remember { smallestScreenWidth } ?: return
    val modifier = Modifier.aspectRatio(image.aspectRatio)
        .fillMaxSize()
        .align(Alignment.Center)
        .pointerInput(Unit) {
            awaitEachGesture {
                // Starts from whether the image is already zoomed, so the callback fires only when
                // that changes.
                var isZooming = scale.floatValue > 1f
                do {
                    val event = awaitPointerEvent()
                    val zoom = event.calculateZoom()
                    val pan = event.calculatePan()
                    // For example, scale 2.5 with a zoom of 1.5 gives 3.75, which is clamped to 3.
                    // Scale 2 with a zoom of 0.3 gives 0.6, which is clamped to 1.
                    val newScale = (scale.floatValue * zoom).coerceIn(1f, 3f)
                    val newIsZooming = newScale > 1f
                    // In a pager, un-zoomed gestures are left to the pager for swiping
                    if (!newIsZooming && !isSingle) {
                        // Back at 1x inside a pager, the pan is dropped and the events are left
                        // unconsumed, so the pager can swipe.
                        offset.value = Offset.Zero
                    } else {
                        // Consuming the changes stops the pager from also scrolling while the
                        // image is zoomed or single.
                        event.changes.forEach { it.consume() }
                        offset.value += pan
                    }
                    if (isZooming != newIsZooming) {
                        isZooming = newIsZooming
                        onZoomingChanged(newIsZooming)
                    }
                    // The loop keeps reading events until no pointer is pressed, so a gesture ends
                    // when the last finger lifts.
                    scale.floatValue = newScale
                } while (event.changes.any { it.pressed })
            }
        }
        .graphicsLayer(
            scaleX = scale.floatValue,
            scaleY = scale.floatValue,
            translationX = offset.value.x,
            translationY = offset.value.y,
        )
    // When both original dimensions are known, the URL is sized with them; otherwise only the
    // aspect ratio and width limit are used. Crop fills the aspect-ratio box.
    AsyncImage(
        model = if (image.originalWidth != null && image.originalHeight != null) {
            image.imageId.gfxIdToUrl().appendSizeWithDimensions(
                image.originalWidth,
                image.originalHeight,
                smallestWidth
            )
        } else {
            image.imageId.gfxIdToUrl().appendSize(ratio = image.aspectRatio, maxWidth = smallestWidth)
        },
        contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop
    )
}

/**
 * A landscape, a portrait and a square image exercise the pager with different aspect ratios.
 */
@Preview
@Composable
private fun PreviewImageSlider() {
    PreviewSetup {
        Column {
            ImageSlider(
                listOf(
                    SlideImage(byline = "Example Photographer", imageId = "1", text = null, aspectRatio = 640 / 480f, originalWidth = 640, originalHeight = 480),
                    SlideImage(byline = "Example Photographer", imageId = "2", text = null, aspectRatio = 480 / 640f, originalWidth = 480, originalHeight = 640),
                    SlideImage(
                        imageId = "4",
                        byline = "Example Photographer",
                        text = null,
                        aspectRatio = 1f,
                        originalWidth = 480,
                        originalHeight = 480
                    )
                )
            )
        }
    }
}
