/*
 * Draws the image parts of article teasers with Coil's AsyncImage: a plain image with an optional
 * watermark, a YouTube thumbnail with its icon, and a YouTube slot that crossfades from that
 * thumbnail to the player. YouTubeContent takes its video id and play flag from either a
 * VMArticleTeaser with a YouTube teaser resource or a VMArticleVideo. It hands the thumbnail case
 * to YoutubePreviewContent, which reads its image from the same two sources. Tapping the preview's
 * icon calls the item's onItemClick, and the player is shown while a playVideo flag is true.
 */
package se.soltavex.compose.widget

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import se.soltavex.compose.Resources
import se.soltavex.features.article.VMArticleVideo
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.teaserresources.TeaserResource
import se.soltavex.sdk.ui.MediaPlayer
import se.soltavex.utils.copyDebugInfoToClipboard

/**
 * Both images have no content description, so accessibility services treat them as decorative. A
 * failed load adds a hidden long-press debug action.
 */
@Composable
internal fun ImageWithWatermark(
    modifier: Modifier = Modifier,
    url: String,
    watermarkUrl: String? = null,
    contentScale: ContentScale
) {
    // Holds only an Error state, because loading and success both store null. The long-click
    // handler therefore exists only while the latest load has failed.
    val state = remember { mutableStateOf<AsyncImagePainter.State?>(null) }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Shadows the parameter: the caller's modifier sizes the Box, and this one only fills it.
        val modifier = if (state.value == null) {
            Modifier
                .fillMaxSize()
        } else {
            // A failed load becomes long-clickable to copy the error's stack trace.
            Modifier
                .fillMaxSize()
                .combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClickLabel = null,
                    role = null,
                    onLongClick = {
                        (state.value as? AsyncImagePainter.State.Error)?.result?.throwable?.let {
                            copyDebugInfoToClipboard(it.stackTraceToString())
                        }
                    },
                    onLongClickLabel = null,
                    onDoubleClick = null,
                    onClick = {}
                )
        }
        // A retry or a url change that reaches Loading clears the stored error, so the long-click
        // goes away before the new load even succeeds.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = modifier,
            onState = { state.value = (it as? AsyncImagePainter.State.Error) },
            alignment = Alignment.Center,
            contentScale = contentScale
        )
        // Emitted after the main image so it draws on top, in the bottom-end corner.
        watermarkUrl?.let {
            // The watermark keeps its own intrinsic size, and only its position is set.
            AsyncImage(
                model = it,
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * Draws nothing when neither source has a video id. For example, a VMArticleVideo with a videoId
 * and playVideo false shows the preview, and once playVideo becomes true it crossfades to
 * MediaPlayer's player.
 */
@Composable
internal fun YouTubeContent(modifier: Modifier = Modifier, vm: VMItem) {

    val vmTeaser = vm as? VMArticleTeaser
    val vmVideo = vm as? VMArticleVideo
    // A YouTube teaser's id takes precedence over the video's id.
    val videoId =
        (vmTeaser?.teaserResource as? TeaserResource.YoutubeTeaser)?.videoId ?: vmVideo?.videoId
    videoId ?: return
    // Elvis binds tighter than ||, so a missing flag counts as false and either view model's flag
    // starts the player.
    val playVideo = vmTeaser?.playVideo?.value ?: false || vmVideo?.playVideo?.value ?: false
    // Crossfade is keyed on the boolean, so the player is created only when playVideo turns true
    // and is disposed when it turns false.
    Crossfade(playVideo) {
        if (it) {
            // Both branches get the same modifier, so the player takes the size the preview had.
            MediaPlayer.YouTubeContent(modifier, videoId)
        } else {
            YoutubePreviewContent(
                modifier,
                vm
            )
        }
    }

}

/**
 * Draws the thumbnail cropped to fill the box, with a clickable YouTube icon in the bottom-start
 * corner. Only the icon takes clicks, not the image.
 */
@Composable
private fun YoutubePreviewContent(modifier: Modifier = Modifier, item: VMItem) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {

        val vmTeaser = item as? VMArticleTeaser
        val vmVideo = item as? VMArticleVideo
        // This return leaves the whole function from inside the inline Box. Without an image path,
        // the Box stays empty and no icon is shown.
        val bitmapPath = (vmTeaser?.teaserResource as? TeaserResource.YoutubeTeaser)?.bitmapPath
            ?: vmVideo?.videoImageUrl
            ?: return
        AsyncImage(
            model = bitmapPath,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )

        // Keyed on item, so the click lambda stays the same across recompositions until the item
        // changes.
        val onClick = remember(
            item
        ) {
            { item.onItemClick() }
        }
        Resources.YouTubeIcon(
            modifier = Modifier
                .clickable(
                    onClick = onClick
                )
                .align(Alignment.BottomStart)
        )
    }
}

/**
 * A cropped video thumbnail with the YouTube icon in its bottom start corner.
 */
@Composable
internal fun ImageWithYouTubeIcon(modifier: Modifier, url: String?) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
        // Unlike the preview's icon, this icon has no click handler of its own.
        Resources.YouTubeIcon(
            modifier = Modifier.align(Alignment.BottomStart)
        )
    }
}
