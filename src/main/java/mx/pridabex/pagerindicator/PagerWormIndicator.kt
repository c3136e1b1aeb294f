package mx.pridabex.pagerindicator

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import mx.pridabex.pagerindicator.PagerIndicatorOrientation.Horizontal
import mx.pridabex.pagerindicator.PagerIndicatorOrientation.Vertical
import mx.pridabex.pagerindicator.internal.PagerIndicatorInternal
import mx.pridabex.pagerindicator.internal.onDotClick
import mx.pridabex.pagerindicator.internal.wormLinePosAsState

/**
 * Worm indicator driven by [pagerState].
 */
@Composable
fun PagerWormIndicator(
    pagerState: PagerState,
    activeColor: Color,
    inactiveColor: Color,
    modifier: Modifier = Modifier,
    dotSize: Dp = 8.dp,
    wormSize: Dp = 4.dp,
    spacing: Dp = 8.dp,
    maxVisibleDots: Int = 5,
    orientation: PagerIndicatorOrientation = PagerIndicatorOrientation.Horizontal,
) {
    val coroutineScope = rememberCoroutineScope()
    val numberOfPages = pagerState.pageCount
    // derivedStateOf lets readers react only when the summed position changes; page 2 with offset
    // 0.25 gives 2.25.
    val currentPageFraction = remember {
        derivedStateOf { pagerState.currentPage + pagerState.currentPageOffsetFraction }
    }
    val onClick = remember(coroutineScope, pagerState) {
        { destination: Int ->
            coroutineScope.launch { pagerState.animateScrollToPage(destination) }
            // Returns Unit rather than the launched Job, so the lambda fits the (Int) -> Unit
            // parameter.
            Unit
        }
    }

    PagerWormIndicator(
        numberOfPages = numberOfPages,
        currentPageFraction = currentPageFraction,
        activeColor = activeColor,
        inactiveColor = inactiveColor,
        modifier = modifier,
        dotSize = dotSize,
        wormSize = wormSize,
        spacing = spacing,
        maxVisibleDots = maxVisibleDots,
        orientation = orientation,
        onClick = onClick,
    )
}

/**
 * @param numberOfPages the total number of pages managed by the indicator.
 * @param currentPageFraction state variable representing the active page and the active page offset.
 * @param activeColor color of the worm.
 * @param inactiveColor the color of all the dots.
 * @param modifier the [Modifier] to be applied to this layout node.
 * @param dotSize the size of each dot and the thickness of the worm.
 * @param spacing spacing between dots.
 * @param wormSize size passed on to the underlying indicator.
 * @param maxVisibleDots the maximum amount of dots displayed in the carousel.
 * @param orientation horizontal for a row and vertical for a column.
 * @param onClick invoked when user clicks any of the indicators.
 */
@Composable
fun PagerWormIndicator(
    numberOfPages: Int,
    currentPageFraction: State<Float>,
    activeColor: Color,
    inactiveColor: Color,
    modifier: Modifier = Modifier,
    dotSize: Dp = 8.dp,
    wormSize: Dp = 4.dp,
    spacing: Dp = 8.dp,
    maxVisibleDots: Int = 5,
    orientation: PagerIndicatorOrientation = PagerIndicatorOrientation.Horizontal,
    onClick: (Int) -> Unit = {},
) {
    val wormPosition: State<Pair<Float, Float>> = wormLinePosAsState(slidingWindowPos = currentPageFraction)
    val density = LocalDensity.current
    val dotSizePx = with(density) { dotSize.toPx() }
    val spacingPx = with(density) { spacing.toPx() }
    // The keys cover every value the lambda uses, so a change to any of them builds a new lambda.
    val extraContent: (DrawScope.() -> Unit) = remember(
        wormPosition,
        dotSizePx,
        spacingPx,
        orientation,
        activeColor,
    ) {
        {
            // The position is read inside the draw lambda, so worm movement is picked up when
            // drawing rather than by rebuilding this lambda.
            val wormStart = wormPosition.value.first
            val wormEnd = wormPosition.value.second
            // The stroke is one dot wide with round caps, so when start equals end the worm draws
            // as a single dot-sized circle over the dots.
            drawLine(
                color = activeColor,
                start = Offset(
                    x = when (orientation) {
                        // Dot centre plus start index times one dot-plus-gap step; with 8px dots,
                        // 8px spacing and wormStart 1.5: 4 + 1.5 * 16 = 28px.
                        Horizontal -> dotSizePx / 2 + wormStart * (dotSizePx + spacingPx)
                        Vertical -> dotSizePx / 2
                    },
                    y = when (orientation) {
                        Horizontal -> dotSizePx / 2
                        Vertical -> dotSizePx / 2 + wormStart * (dotSizePx + spacingPx)
                    },
                ),
                end = Offset(
                    x = when (orientation) {
                        Horizontal -> dotSizePx / 2 + wormEnd * (dotSizePx + spacingPx)
                        Vertical -> dotSizePx / 2
                    },
                    y = when (orientation) {
                        Horizontal -> dotSizePx / 2
                        Vertical -> dotSizePx / 2 + wormEnd * (dotSizePx + spacingPx)
                    },
                ),
                strokeWidth = dotSizePx,
                cap = StrokeCap.Round,
            )
        }
    }
    PagerIndicatorInternal(
        numberOfPages = numberOfPages,
        currentPageFraction = currentPageFraction,
        modifier = modifier.onDotClick(
            maxVisibleDots = maxVisibleDots,
            numberOfPages = numberOfPages,
            currentPageFraction = currentPageFraction,
            orientation = orientation,
            onClick = onClick,
        ),
        activeColor = inactiveColor,
        inactiveColor = inactiveColor,
        maxVisibleDots = maxVisibleDots,
        activeSize = dotSize,
        inactiveSize = dotSize,
        shapeSizePx = wormSize,
        spacing = spacing,
        orientation = orientation,
        extraContent = extraContent,
    )
}
