/*
 * Renders a video item as a full-width column with a YouTube thumbnail and an optional caption.
 * Tapping the column sends a view intent for the video id using the vnd.youtube scheme. If no
 * installed app resolves that intent, it opens the web watch page instead. The thumbnail has its
 * own click handler that calls the model's onItemClick. Nothing is emitted without a current
 * activity, and the column stays empty when the video has no id.
 */
package se.soltavex.features.article.widgets

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalActivity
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
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.padding
import se.soltavex.compose.widget.YouTubeContent
import se.soltavex.features.article.VMArticleVideo

@Composable
internal fun ArticleVideoContent(
    modifier: Modifier = Modifier,
    video: VMArticleVideo
) {
    // LocalActivity can be null outside an activity, for example in some hosting contexts; the
    // item then emits nothing.
    val activity = LocalActivity.current ?: return
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .clickable { video.videoId?.let { videoId ->
                // Open YouTube.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoId"))
                // resolveActivity returns null when no installed app handles the vnd.youtube URI;
                // that null is what triggers the web fallback.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$videoId")))
                }
            }}
            .fillMaxWidth()
            .apply(video)
    ) {
        // Column is inline, so this return leaves ArticleVideoContent; the column is still laid
        // out but empty, and its click does nothing without an id.
        video.videoId ?: return

        // Thumbnail.
        YouTubeContent(
            Modifier
                .clickable { video.onItemClick() }
                .aspectRatio(2f),
            video)

        // Title.
        video.videoTitle?.let {
            // The 8 dp spacer is added only together with a caption, so an empty or hidden title
            // leaves no gap.
            if (it.isNotEmpty() && video.showTitle) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = it,
                    style = App.typography.h6.getDecorationStyleOrDefault(video.decoration),
                    color = colors.textSubdued,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(video.captionSpacingInfo))
            }
        }
    }
}
