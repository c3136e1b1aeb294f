/*
 * Renders an article video block: a thumbnail with a YouTube icon at a fixed ratio, and an
 * optional caption. Tapping the thumbnail first reports an open-video event to the tracker, built
 * from the item's article stats. It then shows the video as an embedded iframe page through
 * ExternalUrlActivity.openSimpleContent. The caption reads its padding and its decoration from the
 * view model, like the image block's caption does.
 */
package se.soltavex.features.article.delegates

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.compose.apply
import se.soltavex.compose.applySpacingPadding
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.widget.ImageWithYouTubeIcon
import se.soltavex.events.EventTracker
import se.soltavex.features.article.VMArticleVideo
import se.soltavex.features.external.ExternalUrlActivity

/**
 * Shows a video thumbnail with a YouTube icon and, if enabled, a caption below it. Tapping does
 * nothing when videoId is null.
 */
@Composable
fun ArticleVideoScreen(
    video: VMArticleVideo,
    tracker: EventTracker?
) {
    // Only the thumbnail is clickable; the caption below it is not. The column takes the item's
    // own modifier settings from apply(video).
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .apply(video),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A 16:8 ratio makes the thumbnail twice as wide as it is tall, so a 360dp column gives a
        // 180dp high image.
        ImageWithYouTubeIcon(
            modifier = Modifier
                .aspectRatio(16f / 8f)
                .clickable(onClick = {
                    video.videoId?.let { videoId ->
                        tracker?.apply {
                            // Tracking is skipped when tracker is null, but the player still
                            // opens.
                            openVideo(
                                articleId = video.articleStats.article.articleId,
                                articleTitle = video.articleStats.title,
                                isSponsored = video.articleStats.sponsored,
                                videoId = videoId,
                                sponsor = video.articleStats.sponsor
                            )
                        }
                        // The video plays in an embedded iframe page with autoplay on and the
                        // fullscreen button off (fs=0). The id is encoded before it goes into the embed URL.
                        ExternalUrlActivity.openSimpleContent(
                            null,
                            null,
                            "<iframe class=\"youtube-player\" style=\"border:0; width: 100%; height: 100%; padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\" src=\"https://www.youtube-nocookie.com/embed/${Uri.encode(videoId)}?autoplay=1&fs=0\" frameborder=\"0\" allowfullscreen controls=false>\n" +
                                    "</iframe>\n",
                            null,
                            false,
                            false
                        )
                    }
                }),
            url = video.videoImageUrl
        )

        // A caption needs both showTitle and a non-empty videoTitle; an empty string is treated
        // the same as null.
        if (video.showTitle) {
            // The spacer sits inside this check so that no 8dp gap is left when there is no
            // caption.
            if (!video.videoTitle.isNullOrEmpty()) {
                Spacer(Modifier.height(8.dp))
                // videoTitle is known to be non-empty here, so the ?: "" fallback only satisfies
                // the nullable type. Padding comes from captionSpacingInfo, and the style comes
                // from the underline typography combined with the item's decoration.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .applySpacingPadding(video.captionSpacingInfo),
                    text = video.videoTitle ?: "",
                    color = colors.textSubdued,
                    style = getDecorationStyleOrDefault(
                        App.typography.underline,
                        video.decoration
                    )
                )
            }
        }
    }
}
