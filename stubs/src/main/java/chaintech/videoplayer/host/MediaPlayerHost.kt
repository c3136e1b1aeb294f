/*
 * Stand-in for the host types of the chaintech video player (network.chaintech:compose-multiplatform-media-player),
 * which is not served. The host only keeps what it was created with and the callbacks; the stand-in
 * player plays nothing, so no event or error is ever sent.
 */
package chaintech.videoplayer.host

class MediaPlayerHost(
    val mediaUrl: String,
    val isMuted: Boolean = false,
    val startTimeInSeconds: Float? = null,
    val isFullScreen: Boolean = false,
) {
    var onEvent: ((MediaPlayerEvent) -> Unit)? = null
    var onError: ((MediaPlayerError) -> Unit)? = null
}

sealed class MediaPlayerEvent {
    data class MuteChange(val isMuted: Boolean) : MediaPlayerEvent()
    data class PauseChange(val isPaused: Boolean) : MediaPlayerEvent()
    data class BufferChange(val isBuffering: Boolean) : MediaPlayerEvent()
    data class CurrentTimeChange(val currentTime: Float) : MediaPlayerEvent()
    data class TotalTimeChange(val totalTime: Float) : MediaPlayerEvent()
    data class FullScreenChange(val isFullScreen: Boolean) : MediaPlayerEvent()
    data class PIPChange(val isPip: Boolean) : MediaPlayerEvent()
    data object MediaEnd : MediaPlayerEvent()
}

sealed class MediaPlayerError {
    data class InitializationError(val details: String) : MediaPlayerError()
    data class PlaybackError(val details: String) : MediaPlayerError()
    data class ResourceError(val details: String) : MediaPlayerError()
    data object VlcNotFound : MediaPlayerError()
}

class DrmConfig
