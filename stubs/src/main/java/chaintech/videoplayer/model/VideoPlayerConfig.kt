/*
 * Stand-in for the player settings of the chaintech video player, which is not served: the
 * options the app sets, kept as given.
 */
package chaintech.videoplayer.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class VideoPlayerConfig(
    val showControls: Boolean = true,
    val isPauseResumeEnabled: Boolean = true,
    val isSeekBarVisible: Boolean = true,
    val isDurationVisible: Boolean = true,
    val seekBarThumbColor: Color = Color.White,
    val seekBarActiveTrackColor: Color = Color.White,
    val reelVerticalScrolling: Boolean = false,
    val isAutoHideControlEnabled: Boolean = true,
    val isFastForwardBackwardEnabled: Boolean = true,
    val isMuteControlEnabled: Boolean = true,
    val topControlSize: Dp = 24.dp,
    val isSpeedControlEnabled: Boolean = true,
    val isFullScreenEnabled: Boolean = true,
    val controlTopPadding: Dp = 0.dp,
    val isScreenLockEnabled: Boolean = true,
    val iconsTintColor: Color = Color.White,
    val isScreenResizeEnabled: Boolean = true,
    val loadingIndicatorColor: Color = Color.White,
    val isGestureVolumeControlEnabled: Boolean = true,
    val isZoomEnabled: Boolean = true,
    val isAMOLEDBlackColorVariantEnabled: Boolean = false,
)

enum class PlayerSpeed { X1 }

enum class ScreenResize { FILL }
