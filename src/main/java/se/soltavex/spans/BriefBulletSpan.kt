/*
 * Draws a filled round bullet in a paragraph's leading margin and reserves room for the circle's
 * diameter plus a gap. The bullet is drawn only on the line where the span starts, centred
 * vertically on that line. The paint's colour and style are put back afterwards so the text that
 * follows is drawn unchanged.
 */
package se.soltavex.spans

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class BriefBulletSpan(val bulletRadius: Int, val bulletColor: Int = Color.TRANSPARENT, val gapWidth: Int = STANDARD_GAP_WIDTH) : LeadingMarginSpan {
    /**
     * Circle centred on the origin, built on the first hardware-accelerated draw and then reused
     * by translating the canvas.
     */
    private var sBulletPath: Path? = null
    val mWantColor = bulletColor != Color.TRANSPARENT

    override fun getLeadingMargin(first: Boolean): Int {
        // Diameter plus gap, so radius 6 with the default gap of 12 gives 24 pixels.
        return 2 * bulletRadius + gapWidth
    }

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, l: Layout) {
        // Called for every line the span covers, but only the line starting at the span start gets
        // a bullet.
        if ((text as Spanned).getSpanStart(this) == start) {
            val style = p.style
            var oldcolor = 0
            if (mWantColor) {
                oldcolor = p.color
                p.color = bulletColor
            }
            p.style = Paint.Style.FILL
            if (c.isHardwareAccelerated) {
                if (sBulletPath == null) {
                    sBulletPath = Path()
                    sBulletPath?.addCircle(0.0f, 0.0f, bulletRadius.toFloat(), Path.Direction.CW)
                }
                c.save()
                // x plus dir times radius puts the centre one radius into the margin for either
                // text direction.
                c.translate((x + dir * bulletRadius).toFloat(), (top + bottom) / 2.0f)
                c.drawPath(sBulletPath!!, p)
                c.restore()
            } else {
                c.drawCircle((x + dir * bulletRadius).toFloat(), (top + bottom) / 2.0f,
                        bulletRadius.toFloat(), p)
            }
            if (mWantColor) {
                p.color = oldcolor
            }
            p.style = style
        }
    }

    companion object {
        // default gap width in pixels
        val STANDARD_GAP_WIDTH = 3 * 4
    }
}
