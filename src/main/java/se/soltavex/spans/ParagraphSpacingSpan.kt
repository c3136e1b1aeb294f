/*
 * Adjusts line metrics so that the span's first line gets extra space above it and other lines are
 * fitted to lineHeight. Ascent and descent saved on an earlier call are kept in fields and reused
 * as the basis for later lines.
 */
package se.soltavex.spans

import android.graphics.Paint
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LineHeightSpan
import kotlin.math.ceil

class ParagraphSpacingSpan(private val topParagraphSpacing: Int = 0, private val lineHeight: Int): LineHeightSpan.WithDensity {
    private var originalTop: Int? = null
    private var originalAscent: Int? = null
    private var originalDescent: Int? = null

    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt) {
        chooseHeight(text, start, end, spanstartv, v, fm, null)
    }

    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt, paint: TextPaint?) {
        // Only the line where the span starts is raised, by lowering top and ascent. With zero
        // spacing, that line instead takes the lineHeight rule below.
        if ((text as Spanned).getSpanStart(this) == start && topParagraphSpacing > 0) {
            originalTop = fm.top
            originalAscent = fm.ascent
            originalDescent = fm.descent
            fm.top -= topParagraphSpacing
            fm.ascent -= topParagraphSpacing
        }
        else {
            if (originalDescent == null || originalAscent == null) {
                originalAscent = fm.ascent
                originalDescent = fm.descent
            }
            // The original height of the line.
            val actualLineHeight = originalDescent!! - originalAscent!!
            if (actualLineHeight <= 0) { return }
            // Scales the saved descent so the bottom of the line keeps its share: ascent -8,
            // descent 2 and lineHeight 20 give ratio 2, descent 4 and ascent -16.
            val ratio = lineHeight * 1.0f / actualLineHeight

            fm.descent = ceil(originalDescent!! * ratio.toDouble()).toInt()
            fm.ascent = fm.descent - lineHeight
        }
    }
}
