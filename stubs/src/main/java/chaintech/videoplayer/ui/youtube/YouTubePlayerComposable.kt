/*
 * Stand-in for the YouTube player composable of the chaintech video player, which is not served.
 * It plays nothing: it shows the video's thumbnail (YouTube's still for the host's video id) on a
 * black 16:9 box.
 */
package chaintech.videoplayer.ui.youtube

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import chaintech.videoplayer.host.MediaPlayerHost
import chaintech.videoplayer.model.VideoPlayerConfig
import coil3.compose.AsyncImage

/**
 * playerConfig is never read in this stub; the library's player uses it for its controls.
 */
@Composable
fun YouTubePlayerComposable(
    modifier: Modifier = Modifier,
    playerHost: MediaPlayerHost,
    playerConfig: VideoPlayerConfig = VideoPlayerConfig(),
) {
    AsyncImage(
        model = "https://img.youtube.com/vi/${playerHost.mediaUrl}/hqdefault.jpg",
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black),
    )
}
