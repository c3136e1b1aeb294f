/*
 * Indents every line by leadWidth plus gapWidth and draws a bullet on each paragraph's first line,
 * set in from the margin edge by about leadWidth. The bullet uses its own fill paint. Its colour
 * is the given colour or, when none is given, the text paint's current colour.
 */
package se.soltavex.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.style.LeadingMarginSpan

class BulletIndentSpan(val bulletRadius: Int,
                       val gapWidth: Int,
                       val leadWidth: Int,
                       val color: Int? = null) : LeadingMarginSpan {

    val bulletPaint = Paint().apply {
        style = Paint.Style.FILL
    }

    override fun getLeadingMargin(first: Boolean): Int = leadWidth + gapWidth

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int,
                                   bottom: Int, text: CharSequence, start: Int, end: Int,
                                   first: Boolean, l: Layout) {
        // first is true only on a paragraph's opening line, so wrapped lines get the indent but no
        // bullet.
        if (first) {
            bulletPaint.color = color ?: p.color
            if (c.isHardwareAccelerated) {
                val sBulletPath = Path()
                sBulletPath.addCircle(0.0f, 0.0f, bulletRadius.toFloat(), Path.Direction.CW)
                c.save()
                // The centre is offset by half a radius plus leadWidth and lifted half a radius
                // above mid-line: with x 0, dir 1, radius 4, lead 10, top 0 and bottom 40, it
                // lands at (12, 18).
                c.translate(x + dir * (bulletRadius / 2.0f + leadWidth), (top + bottom - bulletRadius).toFloat() / 2.0f)
                c.drawPath(sBulletPath, bulletPaint)
                c.restore()
            } else {
                c.drawCircle(
                    x + dir * (bulletRadius / 2.0f + leadWidth), (top + bottom - bulletRadius).toFloat() / 2.0f,
                    bulletRadius.toFloat(), bulletPaint)
            }
        }
    }
}
