/*
 * Shows a YouTube video in Compose and keeps its playback position, full-screen flag and the
 * shared mute setting when the player host is rebuilt. Each video ID needs an entry in
 * MediaPlayerStateCache before this runs. The composable builds one MediaPlayerHost per ID, stores
 * it in MediaPlayerHostCache so getMediaPlayerHost can find it, and attaches an event handler.
 * That handler writes player changes back into the cached state and the mute setting, so a host
 * built later for the same ID starts from those saved values.
 */
package se.soltavex.sdk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import chaintech.videoplayer.host.MediaPlayerError
import chaintech.videoplayer.host.MediaPlayerEvent
import chaintech.videoplayer.host.MediaPlayerHost
import chaintech.videoplayer.model.VideoPlayerConfig
import chaintech.videoplayer.ui.youtube.YouTubePlayerComposable

import io.github.aakira.napier.Napier

import se.soltavex.sdk.Omni
import se.soltavex.sdk.settings.settingsMuteState

/**
 * Built once, when this file's top-level values are first initialized, so the colors come from
 * Omni.config at that moment; a missing color scheme or dark palette falls back to white.
 */
private val defaultInternalVideoPlayerConfig = VideoPlayerConfig(
    showControls = true,
    isPauseResumeEnabled = true,
    isSeekBarVisible = true,
    isDurationVisible = false,

    seekBarThumbColor = Omni.config.colorScheme?.dark?.componentAccented ?: Color.White,
    seekBarActiveTrackColor = Omni.config.colorScheme?.dark?.componentAccented ?: Color.White,

    reelVerticalScrolling = false,
    isAutoHideControlEnabled = true,
    isFastForwardBackwardEnabled = false,
    isMuteControlEnabled = true,
    topControlSize = 32.dp,
    isSpeedControlEnabled = false,
    isFullScreenEnabled = false,
    controlTopPadding = 16.dp,
    isScreenLockEnabled = false,
    iconsTintColor = Omni.config.colorScheme?.dark?.text ?: Color.White,
    isScreenResizeEnabled = true,
    loadingIndicatorColor = Omni.config.colorScheme?.dark?.componentAccented ?: Color.White,
    isGestureVolumeControlEnabled = false,
    isZoomEnabled = false,
    isAMOLEDBlackColorVariantEnabled = true
)

object MediaPlayer {
    private const val TAG = "VideoPlayer"

    @Composable
    @Suppress("SameParameterValue")
    fun YouTubeContent(
        modifier: Modifier = Modifier,
        videoId: String
    ) {
        Napier.v(tag = TAG, message = "recomposition VideoId: $videoId")
        // Throws if no state was cached for this ID beforehand; keyed on videoId so a new ID reads
        // the cache again.
        val state = remember(key1 = videoId) { MediaPlayerStateCache[videoId]!! }
        // Keyed on videoId so the host survives recomposition; a new host starts from the saved
        // position, the full-screen flag and the current mute setting, and replaces any cached
        // host for the same ID.
        val host = remember(key1 = videoId) {
            MediaPlayerHost(
                mediaUrl = videoId,
                isMuted = settingsMuteState,
                startTimeInSeconds = state.startTimeInSeconds,
                isFullScreen = state.isFullScreen,
            ).also { MediaPlayerHostCache.put(videoId, it) }
        }

        YouTubePlayerComposable(
            modifier = modifier,
            playerHost = host,
            playerConfig = defaultInternalVideoPlayerConfig
        )

        // Remembered against the ID, state and host, so the same lambda instance is handed to the
        // host on each recomposition until one of them changes.
        val onEvent: (MediaPlayerEvent) -> Unit = remember(videoId, state, host) {
            {
                when (it) {
                    is MediaPlayerEvent.BufferChange -> {
                        Napier.v(
                            tag = TAG,
                            message = "Buffering status: ${it.isBuffering} - mediaUrl: $videoId"
                        )
                    }

                    is MediaPlayerEvent.CurrentTimeChange -> {
                        Napier.v(
                            tag = TAG,
                            message = "Current playback time: ${it.currentTime}s  - mediaUrl: $videoId"
                        )
                        // Saves one second past the reported time as the resume point, for example
                        // 42.0 s is stored as 43.0 s, which is used when a host is next built for
                        // this ID.
                        state.startTimeInSeconds = it.currentTime + 1f
                    }

                    is MediaPlayerEvent.FullScreenChange -> {
                        Napier.v(
                            tag = TAG,
                            message = "FullScreen status changed: ${it.isFullScreen} - mediaUrl: $videoId"
                        )
                        state.isFullScreen = it.isFullScreen
                    }

                    is MediaPlayerEvent.MediaEnd -> {
                        Napier.v(tag = TAG, message = "Video playback ended - mediaUrl: $videoId")
                    }

                    is MediaPlayerEvent.MuteChange -> {
                        Napier.v(
                            tag = TAG,
                            message = "Mute status changed: ${it.isMuted} - mediaUrl: $videoId"
                        )
                        // Writes back to the shared setting, so hosts built afterwards for any
                        // video start with the same mute state.
                        settingsMuteState = it.isMuted
                    }

                    is MediaPlayerEvent.PauseChange -> {
                        Napier.v(tag = TAG, message = "Pause status changed: ${it.isPaused} - mediaUrl: $videoId")
                    }

                    is MediaPlayerEvent.PIPChange -> {
                        Napier.v(tag = TAG, message = "PIP status changed: ${it.isPip} - mediaUrl: $videoId")
                    }

                    is MediaPlayerEvent.TotalTimeChange -> {
                        Napier.v(tag = TAG, message = "Video duration updated: ${it.totalTime}s - mediaUrl: $videoId")
                    }
                }

                // The error handler is assigned while an event is handled, replacing the previous
                // one each time; it only logs a warning for each error kind.
                host.onError = { error ->
                    when (error) {
                        is MediaPlayerError.InitializationError -> {
                            Napier.w(
                                tag = TAG,
                                message = "Initialization Error: ${error.details} - mediaUrl: $videoId"
                            )
                        }

                        is MediaPlayerError.PlaybackError -> {
                            Napier.w(
                                tag = TAG,
                                message = "Playback Error: ${error.details} - mediaUrl: $videoId"
                            )
                        }

                        is MediaPlayerError.ResourceError -> {
                            Napier.w(
                                tag = TAG,
                                message = "Resource Error: ${error.details} - mediaUrl: $videoId"
                            )
                        }

                        is MediaPlayerError.VlcNotFound -> {
                            Napier.w(
                                tag = TAG,
                                message = "Error: VLC library not found. Please ensure VLC is installed - mediaUrl: $videoId"
                            )
                        }
                    }
                }
            }
        }
        // Runs on every composition, reattaching the remembered handler to the current host.
        host.onEvent = onEvent
    }

    // Returns null when no host was built for this URL or it has been evicted from the five-entry
    // cache.
    fun getMediaPlayerHost(mediaUrl: String): MediaPlayerHost? {
        return MediaPlayerHostCache[mediaUrl]
    }
}
