/*
 * Forces every line it covers to an exact pixel height by rescaling the font metrics' ascent and
 * descent.
 */
package se.soltavex.utils

import android.graphics.Paint
import kotlin.math.ceil

class LineHeightSpan(private val lineHeight: Int) : android.text.style.LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartVertical: Int,
        lineHeight: Int,
        fontMetricsInt: Paint.FontMetricsInt
    ) {
        val originalHeight = fontMetricsInt.descent - fontMetricsInt.ascent
        if (originalHeight <= 0) {
            return
        }

        // Example: ascent -30 and descent 10 with a target of 60 give ratio 1.5, descent 15 and
        // ascent -45, a height of 60.
        val ratio = this.lineHeight * 1f / originalHeight
        fontMetricsInt.descent = ceil(fontMetricsInt.descent.toDouble() * ratio).toInt()
        fontMetricsInt.ascent = fontMetricsInt.descent - this.lineHeight
    }
}
