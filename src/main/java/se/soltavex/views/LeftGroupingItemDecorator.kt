/*
 * Draws a vertical grouping line in the left padding over each visible RecyclerView child whose
 * adapter item is a VMGroupItem with groupInformation.drawLine set. For every child it looks up
 * the item by adapter position in VMAdapter.items. The line's top and bottom are trimmed by
 * spacing, padding and margins only at a group's first, last or single item, so lines of
 * consecutive items join up. VMArticleSubheading items can add a timeline dot, and the line then
 * starts at the dot. The paint and bounds rect are shared across all children, and the paint
 * colour is reset for each item.
 */
package se.soltavex.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.features.article.VMArticleSubheading
import se.soltavex.features.newsfeed.VMGroupItem
import se.soltavex.features.newsfeed.VMSpacingItem
import se.soltavex.utils.dimen
import timber.log.Timber

class LeftGroupingItemDecorator(val context: Context) : RecyclerView.ItemDecoration() {

    private val TAG = "LeftGroupingItemDecorator"
    private val bounds: Rect = Rect()
    /**
     * Horizontal offset from the left edge at which both the line and the timeline dot are drawn.
     */
    private val padding = context.dimen(R.dimen.article_large_horizontal_padding)

    /**
     * Stroke width is in pixels; the colour is set per item before any drawing.
     */
    val paint = Paint().apply {
        strokeWidth = 4f
        style = Paint.Style.FILL_AND_STROKE
    }

    /**
     * Runs after the children draw, so the line appears on top of item content.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) return

        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val itemPosition = parent.getChildAdapterPosition(child)
            // Children that are being removed or animated out have no adapter position and get no
            // line.
            if (itemPosition == RecyclerView.NO_POSITION) continue

            // If the adapter is not a VMAdapter, this is null and nothing is drawn.
            val itemAdapter = (parent.adapter as? VMAdapter)?.items

            val screenItem = itemAdapter?.get(itemPosition) as? VMGroupItem
            screenItem?.groupInformation?.let { gi ->
                if (gi.drawLine) {
                    canvas.save()
                    parent.getDecoratedBoundsWithMargins(child, bounds)

                    paint.color = gi.lineColor
                    val left: Float = parent.paddingLeft.toFloat()
                    // For example, with topPadding 8, child.top 100, paddingTop 4 and topMargin 6,
                    // a first item's line starts at 118; middle items start at child.top to meet
                    // the line above.
                    val top = if (gi.firstInGroup || gi.singleInGroup) {
                        ((screenItem as? VMSpacingItem)?.spacingInformation?.topPadding ?: 0) + child.top + child.paddingTop + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                    } else {
                        child.top
                    }.toFloat()

                    // For example, with child.bottom 300, paddingBottom 10 and bottomMargin 5, a
                    // last item's line ends at 285; other items run to child.bottom.
                    val bottom = if (gi.lastInGroup || gi.singleInGroup)
                        (child.bottom - child.paddingBottom - ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)).toFloat() else child.bottom.toFloat()

                    if (screenItem is VMArticleSubheading) {
                        try {
                            // If no view carries this tag, the null result throws when used below,
                            // and the catch logs it.
                            val imageView = child.findViewWithTag<ComposeView>("VMArticleSubheading")
                            // This is the vertical centre of the part of the ComposeView below its
                            // top padding. For example, with bottom 200, height 80 and topPadding
                            // 20, the result is 200 - (80 - 20) / 2 = 170.
                            val subheadingLocation = (imageView.bottom - ((imageView.height - (screenItem.spacingInformation?.topPadding ?: 0)) / 2)).toFloat()

                            if (screenItem.shouldDrawTimelineDot) {
                                // The dot has a radius of 16 and sits at the same x offset as the
                                // line, measured from child.left.
                                canvas.drawCircle((child.left + padding).toFloat(), subheadingLocation, 16f, paint)
                            }

                            // A single-in-group subheading gets no line, only the dot when one is
                            // enabled.
                            if (gi.firstInGroup && screenItem.shouldDrawTimelineDot) {
                                // start line at the circle
                                canvas.drawLine(left + padding, subheadingLocation, left + padding, bottom, paint)
                            } else if (!gi.singleInGroup) {
                                // draw line from top
                                canvas.drawLine(left + padding, top, left + padding, bottom, paint)
                            }
                        } catch (e: java.lang.Exception) {
                            // A failure only skips this child; the remaining children are still
                            // drawn.
                            Timber.tag(TAG).w(e, "Problem with drawing group in Subheading")
                        }
                    } else {
                        canvas.drawLine(left + padding, top, left + padding, bottom, paint)
                        canvas.restore()
                    }
                }
            }
        }
    }
}
