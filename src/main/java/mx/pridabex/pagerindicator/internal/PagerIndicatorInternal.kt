/*
 * Sizes a Canvas for the visible dots and draws each page's dot at a fixed step along the main
 * axis. It then shifts the whole row back by the window start, and the clip hides what falls
 * outside. Each dot's size and colour follow its distance to the current page, and the edge
 * shrinking follows where it sits in the window. Taps match the drawn window because onDotClick
 * uses the same slidingWindowStart.
 */
package mx.pridabex.pagerindicator.internal

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.takeOrElse
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import mx.pridabex.pagerindicator.PagerIndicatorOrientation

/**
 * Draws a window of at most [maxVisibleDots] dots that slides along with [currentPageFraction].
 * The dot at the current page takes [activeColor] and [activeSize]; a dot half a page away is half
 * way between the active and inactive look. When there are pages beyond an edge of the window, the
 * dot at that edge is drawn at half size. [shapeSizePx], when given, fixes the drawn size of every
 * dot. [extraContent] is drawn over the dots, in the same coordinates (dot i is centred at
 * contentPadding + slot / 2 + i * (slot + spacing) along the main axis, slot being the larger
 * size).
 */
@Composable
internal fun PagerIndicatorInternal(
    numberOfPages: Int,
    currentPageFraction: State<Float>,
    modifier: Modifier,
    activeColor: Color,
    inactiveColor: Color,
    dotPainter: (index: Int) -> Painter = { CirclePainter },
    maxVisibleDots: Int,
    inactiveSize: Dp,
    activeSize: Dp,
    spacing: Dp,
    contentPadding: Dp = 0.dp,
    orientation: PagerIndicatorOrientation,
    shapeSizePx: Dp = Dp.Unspecified,
    extraContent: DrawScope.() -> Unit = {},
) {
    val visibleDots = numberOfPages.coerceAtMost(maxVisibleDots).coerceAtLeast(0)
    val slot = max(activeSize, inactiveSize)
    // Example: 5 dots, slot 8.dp, spacing 4.dp and no padding give 5 * 8 + 4 * 4 = 56.dp of length
    // and 8.dp of thickness.
    val length = contentPadding * 2 + slot * visibleDots + spacing * (visibleDots - 1).coerceAtLeast(0)
    val thickness = contentPadding * 2 + slot
    val canvasModifier = when (orientation) {
        PagerIndicatorOrientation.Horizontal -> modifier.size(width = length, height = thickness)
        PagerIndicatorOrientation.Vertical -> modifier.size(width = thickness, height = length)
    }
    Canvas(canvasModifier) {
        val page = currentPageFraction.value
        val windowStart = slidingWindowStart(page, numberOfPages, maxVisibleDots)
        val slotPx = slot.toPx()
        val stepPx = slotPx + spacing.toPx()
        val paddingPx = contentPadding.toPx()
        // Shifting by windowStart steps brings the window's first page to where dot 0 would sit; a
        // windowStart of 2.5 shifts by two and a half steps.
        val scrollPx = windowStart * stepPx
        // Counts the pages still hidden past the window's far end. With 10 pages, 5 dots and
        // windowStart 5 this is 0, so the last dot keeps full size.
        val pagesAfterWindow = numberOfPages - visibleDots - windowStart
        fun point(along: Float, across: Float) = when (orientation) {
            PagerIndicatorOrientation.Horizontal -> Offset(along, across)
            PagerIndicatorOrientation.Vertical -> Offset(across, along)
        }
        val scroll = point(-scrollPx, 0f)
        clipRect {
            translate(left = scroll.x, top = scroll.y) {
                val first = floor(windowStart).toInt().coerceAtLeast(0)
                // The range covers every page that overlaps the window, including one partly
                // visible at a fractional start. clipRect cuts off whatever lies outside the
                // canvas.
                val last = ceil(windowStart + visibleDots).toInt().coerceAtMost(numberOfPages - 1)
                for (index in first..last) {
                    // With page 2.25, dot 2 gets 0.75 and dot 3 gets 0.25; from one page away on,
                    // a dot gets 0.
                    val nearness = (1f - abs(index - page)).coerceIn(0f, 1f)
                    val inWindow = index - windowStart
                    // Shrinking starts only once the window has left page 0. At windowStart 0 the
                    // first dot keeps full size, at 0.5 dot 0 is scaled by 0.75, and from 1 on the
                    // first dot is halved. The far end works the same way through
                    // pagesAfterWindow.
                    val shrinkStart = (1f - inWindow).coerceIn(0f, 1f) * windowStart.coerceAtMost(1f)
                    val shrinkEnd = (inWindow - (visibleDots - 2)).coerceIn(0f, 1f) * pagesAfterWindow.coerceIn(0f, 1f)
                    val scale = 1f - 0.5f * maxOf(shrinkStart, shrinkEnd)
                    // A specified shapeSizePx replaces the size lerp, but the edge scale still
                    // applies.
                    val dotSizePx = shapeSizePx.takeOrElse { lerp(inactiveSize, activeSize, nearness) }.toPx() * scale
                    // The centre uses the page index, not the window slot; the scroll translate
                    // above turns it into a position in the window.
                    val centre = point(paddingPx + slotPx / 2 + index * stepPx, paddingPx + slotPx / 2)
                    translate(left = centre.x - dotSizePx / 2, top = centre.y - dotSizePx / 2) {
                        // dotPainter is asked per index, so each page can have its own shape. The
                        // tint takes over the colour of a painter that honours the filter, as
                        // CirclePainter does.
                        with(dotPainter(index)) {
                            draw(
                                size = Size(dotSizePx, dotSizePx),
                                colorFilter = ColorFilter.tint(lerp(inactiveColor, activeColor, nearness)),
                            )
                        }
                    }
                }
                // Because it sits inside the scroll translate, extraContent moves with the dots,
                // and its origin is the padding corner.
                translate(left = paddingPx, top = paddingPx) {
                    extraContent()
                }
            }
        }
    }
}

/**
 * First visible page of the window (fractional while it slides): the current page is kept in the
 * middle of the window, except near the first and last pages.
 */
internal fun slidingWindowStart(currentPage: Float, numberOfPages: Int, maxVisibleDots: Int): Float =
    (currentPage - (maxVisibleDots - 1) / 2f).coerceIn(0f, (numberOfPages - maxVisibleDots).coerceAtLeast(0).toFloat())
