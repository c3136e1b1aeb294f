/*
 * Leading-margin span for list items. Android asks it for each line's indent and lets it draw into
 * the margin, where it paints the marker on the item's first line only.
 */
package se.soltavex.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/**
 * Indents a list item by leadWidth + gapWidth and draws its marker in the lead on the first line:
 * "n." for a numbered item, a bullet when [number] is null. The marker takes the item's text
 * style (already on the paint) in [color].
 */
class IndentSpan(
    val leadWidth: Int,
    val gapWidth: Int,
    val number: Int?,
    val textStyle: Int,
    val color: Int
) : LeadingMarginSpan {

    /**
     * The same width for every line, so wrapped lines line up with the first line's text.
     */
    override fun getLeadingMargin(first: Boolean): Int = leadWidth + gapWidth

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int,
                                   bottom: Int, text: CharSequence, start: Int, end: Int,
                                   first: Boolean, l: Layout) {
        // Later lines of the item get the indent but no marker.
        if (!first) return
        val marker = number?.let { "$it." } ?: "\u2022"
        // The paint is the one used for the text, so its colour is restored after the marker;
        // otherwise the rest of the line would draw in the marker colour.
        val oldColor = p.color
        p.color = color
        // Left to right, the marker starts at x. Right to left, dir is -1 and x is the right edge,
        // so with x = 1080 and leadWidth = 40 it is drawn from 1040.
        c.drawText(marker, (if (dir > 0) x else x + dir * leadWidth).toFloat(), baseline.toFloat(), p)
        p.color = oldColor
    }
}
