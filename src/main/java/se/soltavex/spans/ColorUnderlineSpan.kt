/*
 * Draws a 1dp coloured line ten pixels below the baseline under the characters from underlineStart
 * to underlineEnd. It is drawn as a line background, so it is handled line by line across wrapped
 * text. For each overlapping line, text is measured with the line's paint to find where the range
 * starts on that line and how wide its part is.
 */
package se.soltavex.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.LineBackgroundSpan
import se.soltavex.utils.dpToPx

class ColorUnderlineSpan constructor(underlineColor: Int, private val underlineStart: Int, val underlineEnd: Int) : LineBackgroundSpan {
    val paint: Paint = Paint().apply {
        color = underlineColor
        strokeWidth = dpToPx(1).toFloat()
        style = Paint.Style.FILL_AND_STROKE
    }

    override fun drawBackground(c: Canvas, p: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, lnum: Int) {
        // An empty or reversed range fails here at draw time.
        if (underlineStart >= underlineEnd) {
            throw RuntimeException("End of the underline span is not greater than start")
        }
        if (underlineStart > end || underlineEnd < start) {
            return
        }

        // we have overlap
        // find starting point
        val xStart = if (underlineStart > start) {
            p.measureText(text.subSequence(start, underlineStart).toString()).toInt()
        }
        else {
            0
        }

        val xEnd = p.measureText(text.subSequence(start.coerceAtLeast(underlineStart), end.coerceAtMost(underlineEnd)).toString()).toInt()
        c.drawLine(xStart.toFloat(), baseline + 10f, (xEnd+xStart).toFloat(), baseline + 10f, paint)
    }
}
