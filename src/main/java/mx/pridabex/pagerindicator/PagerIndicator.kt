package mx.pridabex.pagerindicator

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import mx.pridabex.pagerindicator.internal.CirclePainter
import mx.pridabex.pagerindicator.internal.PagerIndicatorInternal
import mx.pridabex.pagerindicator.internal.onDotClick

/**
 * A customizable pager indicator for showing the current page position in a pager.
 *
 * @param pagerState The state of the pager that holds information about the current page and page count.
 * @param activeColor The color of the active dot.
 * @param inactiveColor The color of the inactive dots.
 * @param modifier An optional [Modifier] to apply to the indicator layout. Default is [Modifier].
 * @param numberOfCircles The number of dots to display in the indicator. Default is 5.
 * @param painter The painter used to draw the dots. Default is [CirclePainter].
 * @param circleSize The size of the inactive dots. Default is 6.dp.
 * @param activeCircleSize The size of the active dot. Default is 8.dp.
 * @param spaceBetween The space between the dots. Default is 4.dp.
 * @param contentPadding The padding around the indicator content. Default is 8.dp.
 * @param orientation The orientation of the indicator (horizontal or vertical). Default is horizontal.
 */
@Composable
fun PagerIndicator(
    pagerState: PagerState,
    activeColor: Color,
    inactiveColor: Color,
    modifier: Modifier = Modifier,
    numberOfCircles: Int = 5,
    painter: Painter = CirclePainter,
    circleSize: Dp = 6.dp,
    activeCircleSize: Dp = 8.dp,
    spaceBetween: Dp = 4.dp,
    contentPadding: Dp = 8.dp,
    orientation: PagerIndicatorOrientation = PagerIndicatorOrientation.Horizontal,
) {
    // This scope is tied to this composition, so click-triggered scrolls stop when the indicator
    // is removed.
    val coroutineScope = rememberCoroutineScope()
    // This is read during composition, so a change in page count recomposes the indicator.
    val pageCount = pagerState.pageCount
    // Page and offset are folded into one float, so page 2 with offset 0.25 gives 2.25, and page 3
    // with offset -0.4 gives 2.6. The State is passed on rather than read here, so scroll frames
    // do not recompose this function.
    val currentPageFraction = remember {
        derivedStateOf {
            pagerState.currentPage + pagerState.currentPageOffsetFraction
        }
    }
    // The painter lambda ignores its index, so every dot uses the same painter.
    PagerIndicator(
        pageCount = pageCount,
        currentPageFraction = currentPageFraction,
        activeColor = activeColor,
        inactiveColor = inactiveColor,
        modifier = modifier,
        dotPainter = { painter },
        numberOfCircles = numberOfCircles,
        circleSize = circleSize,
        activeCircleSize = activeCircleSize,
        spaceBetween = spaceBetween,
        contentPadding = contentPadding,
        orientation = orientation,
        onClick = { dotIdx ->
            coroutineScope.launch {
                // This jumps straight to the tapped page without animation. The job is cancelled
                // if the indicator leaves composition mid-scroll.
                pagerState.scrollToPage(dotIdx)
            }
        }
    )
}

/**
 * A customizable pager indicator for showing the current page position in a pager.
 *
 * @param pagerState The state of the pager that holds information about the current page and page count.
 * @param activeColor The color of the active dot.
 * @param inactiveColor The color of the inactive dots.
 * @param modifier An optional [Modifier] to apply to the indicator layout. Default is [Modifier].
 * @param numberOfCircles The number of dots to display in the indicator. Default is 5.
 * @param dotPainter A lambda function to provide a custom painter for each dot, based on its index.
 * @param circleSize The size of the inactive dots. Default is 6.dp.
 * @param activeCircleSize The size of the active dot. Default is 8.dp.
 * @param spaceBetween The space between the dots. Default is 4.dp.
 * @param contentPadding The padding around the indicator content. Default is 8.dp.
 * @param orientation The orientation of the indicator (horizontal or vertical). Default is horizontal.
 */
@Composable
fun PagerIndicator(
    pagerState: PagerState,
    activeColor: Color,
    inactiveColor: Color,
    modifier: Modifier = Modifier,
    numberOfCircles: Int = 5,
    dotPainter: (index: Int) -> Painter,
    circleSize: Dp = 6.dp,
    activeCircleSize: Dp = 8.dp,
    spaceBetween: Dp = 4.dp,
    contentPadding: Dp = 8.dp,
    orientation: PagerIndicatorOrientation = PagerIndicatorOrientation.Horizontal,
) {
    val coroutineScope = rememberCoroutineScope()
    val pageCount = pagerState.pageCount
    // Page and offset are folded into one float, so page 2 with offset 0.25 gives 2.25. The State
    // is passed on unread, so scrolling does not recompose this function.
    val currentPageFraction = remember {
        derivedStateOf {
            pagerState.currentPage + pagerState.currentPageOffsetFraction
        }
    }
    PagerIndicator(
        pageCount = pageCount,
        currentPageFraction = currentPageFraction,
        activeColor = activeColor,
        inactiveColor = inactiveColor,
        modifier = modifier,
        numberOfCircles = numberOfCircles,
        dotPainter = dotPainter,
        circleSize = circleSize,
        activeCircleSize = activeCircleSize,
        spaceBetween = spaceBetween,
        contentPadding = contentPadding,
        orientation = orientation,
        onClick = { dotIdx ->
            coroutineScope.launch {
                // This jumps straight to the tapped page without animation. The job is cancelled
                // with the composition-bound scope.
                pagerState.scrollToPage(dotIdx)
            }
        }
    )
}

/**
 * Shows dots according to [pageCount] and [currentPageFraction]. Allows the caller to scroll freely.
 *
 * @param pageCount Number of elements.
 * @param currentPageFraction Current element. Can have fractional values.
 * @param activeColor Color of the active dot.
 * @param inactiveColor Color of the inactive dots.
 * @param modifier Modifier to apply to this layout.
 * @param painter Custom shape painter for each dot.
 * @param numberOfCircles Maximum number of circles to show.
 * @param circleSize Size of each dot. Does not include the space between elements.
 * @param activeCircleSize Size of the active dot.
 * @param spaceBetween Space between each dot.
 * @param contentPadding Padding around the dots.
 * @param orientation Orientation of the indicator.
 * @param onClick Called with the index of the page to navigate to.
 */
@Composable
fun PagerIndicator(
    pageCount: Int,
    currentPageFraction: State<Float>,
    activeColor: Color,
    inactiveColor: Color,
    modifier: Modifier = Modifier,
    painter: Painter = CirclePainter,
    numberOfCircles: Int = 5,
    circleSize: Dp = 6.dp,
    activeCircleSize: Dp = 8.dp,
    spaceBetween: Dp = 4.dp,
    contentPadding: Dp = 8.dp,
    orientation: PagerIndicatorOrientation = PagerIndicatorOrientation.Horizontal,
    onClick: (Int) -> Unit = {},
) {

    // The click modifier gets the same numberOfCircles, pageCount and orientation as the drawing
    // below. Keep them identical so a tap maps to the dot drawn there.
    val modifierWithClick = modifier.onDotClick(
        numberOfCircles = numberOfCircles,
        pageCount = pageCount,
        currentPage = currentPageFraction,
        onNavigateToPage = onClick,
        orientation = orientation
    )

    // Arguments are positional, so their order must follow the parameter list of
    // PagerIndicatorInternal. The single painter is wrapped in a lambda that ignores the index.
    PagerIndicatorInternal(
        pageCount,
        currentPageFraction,
        modifierWithClick,
        activeColor,
        inactiveColor,
        { painter },
        numberOfCircles,
        circleSize,
        activeCircleSize,
        spaceBetween,
        contentPadding,
        orientation
    )
}

/**
 * Shows dots according to [pageCount] and [currentPageFraction]. Allows the caller to scroll freely.
 *
 * @param pageCount Number of elements.
 * @param currentPageFraction Current element. Can have fractional values.
 * @param activeColor Color of the active dot.
 * @param inactiveColor Color of the inactive dots.
 * @param modifier Modifier to apply to this layout.
 * @param numberOfCircles Maximum number of circles to show.
 * @param circleSize Size of each dot. Does not include the space between elements.
 * @param activeCircleSize Size of the active dot.
 * @param spaceBetween Space between each dot.
 * @param contentPadding Padding around the dots.
 * @param dotPainter Lambda to get the painter for a specific dot.
 * @param orientation Orientation of the indicator.
 * @param onClick Called with the index of the page to navigate to.
 */
@Composable
fun PagerIndicator(
    pageCount: Int,
    currentPageFraction: State<Float>,
    activeColor: Color,
    inactiveColor: Color,
    modifier: Modifier = Modifier,
    dotPainter: (index: Int) -> Painter,
    numberOfCircles: Int = 5,
    circleSize: Dp = 6.dp,
    activeCircleSize: Dp = 8.dp,
    spaceBetween: Dp = 4.dp,
    contentPadding: Dp = 8.dp,
    orientation: PagerIndicatorOrientation = PagerIndicatorOrientation.Horizontal,
    onClick: (Int) -> Unit = {},
) {

    // The click modifier must get the same numberOfCircles, pageCount and orientation as
    // PagerIndicatorInternal, so taps match the drawn dots.
    val modifierWithClick = modifier.onDotClick(
        numberOfCircles = numberOfCircles,
        pageCount = pageCount,
        currentPage = currentPageFraction,
        onNavigateToPage = onClick,
        orientation = orientation
    )

    // Arguments are positional, so their order must follow the parameter list of
    // PagerIndicatorInternal.
    PagerIndicatorInternal(
        pageCount,
        currentPageFraction,
        modifierWithClick,
        activeColor,
        inactiveColor,
        dotPainter,
        numberOfCircles,
        circleSize,
        activeCircleSize,
        spaceBetween,
        contentPadding,
        orientation
    )
}
