/*
 * Mutable bundle of playback settings for a video player; every field has a default, so an empty
 * constructor gives normal-speed, filling, looping playback.
 */
package se.soltavex.sdk.ui

import chaintech.videoplayer.host.DrmConfig
import chaintech.videoplayer.model.PlayerSpeed
import chaintech.videoplayer.model.ScreenResize

data class MediaPlayerState(
    var initialSpeed: PlayerSpeed = PlayerSpeed.X1,
    var initialVideoFitMode: ScreenResize = ScreenResize.FILL,
    var isLooping: Boolean = true,
    var startTimeInSeconds: Float? = null,
    var isFullScreen: Boolean = false,
    var isZoomEnabled: Boolean = true,
    var headers: Map<String, String>? = null,
    var drmConfig: DrmConfig? = null,
)
