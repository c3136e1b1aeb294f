/*
 * Turns a tap into a page index and hands it to the callback; the second overload only reorders
 * its parameters. The handler restarts only when a key changes. The current page is read from
 * State at tap time, so a moving pager needs no restart.
 */
package mx.pridabex.pagerindicator.internal

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.roundToInt
import mx.pridabex.pagerindicator.PagerIndicatorOrientation

/**
 * Maps a tap on the indicator to the page of the dot under it: the visible dots share the length
 * of the indicator evenly, and the window slides as PagerIndicatorInternal draws it.
 */
internal fun Modifier.onDotClick(
    numberOfCircles: Int,
    pageCount: Int,
    currentPage: State<Float>,
    onNavigateToPage: (Int) -> Unit,
    orientation: PagerIndicatorOrientation,
): Modifier = pointerInput(numberOfCircles, pageCount, orientation, onNavigateToPage) {
    detectTapGestures { tap ->
        val visibleDots = pageCount.coerceAtMost(numberOfCircles)
        // With no pages or no allowed dots there is nothing to hit, and the coerceIn(0, pageCount
        // - 1) below would throw on an empty range.
        if (visibleDots <= 0) return@detectTapGestures
        val (position, length) = when (orientation) {
            PagerIndicatorOrientation.Horizontal -> tap.x to size.width
            PagerIndicatorOrientation.Vertical -> tap.y to size.height
        }
        val windowStart = slidingWindowStart(currentPage.value, pageCount, numberOfCircles)
        // Example: five visible dots on a 100 px wide indicator with windowStart 3, tapped at x
        // 50, give 3 + 2.5 - 0.5 = 5, so page 5. Subtracting 0.5 puts each dot's centre on a whole
        // number before rounding.
        val page = (windowStart + position / length * visibleDots - 0.5f).roundToInt()
        onNavigateToPage(page.coerceIn(0, pageCount - 1))
    }
}

internal fun Modifier.onDotClick(
    maxVisibleDots: Int,
    numberOfPages: Int,
    currentPageFraction: State<Float>,
    orientation: PagerIndicatorOrientation,
    onClick: (Int) -> Unit,
): Modifier = onDotClick(maxVisibleDots, numberOfPages, currentPageFraction, onClick, orientation)
