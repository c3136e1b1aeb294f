/*
 * Span that swaps the paint's typeface, with subclasses that take bold, bold italic or italic from
 * Typefaces. Measuring and drawing both go through apply, so both use the same face.
 */
package se.soltavex.spans

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import se.soltavex.configuration.Typefaces

/** Draws the text in [typeface], keeping size and colour. */
open class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) = apply(paint)

    /**
     * Without this, line widths would be measured with the old typeface while the text is drawn
     * with the new one.
     */
    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: Paint) {
        paint.typeface = typeface
    }

    /**
     * The typeface is fetched once, when the span is made, with the given context.
     */
    class BoldCustomTypefaceSpan(typefaces: Typefaces, context: Context) :
        CustomTypefaceSpan(typefaces.getBoldTypeface(context))

    class BoldItalicCustomTypefaceSpan(typefaces: Typefaces, context: Context) :
        CustomTypefaceSpan(typefaces.getBoldItalicTypeface(context))

    class ItalicCustomTypefaceSpan(typefaces: Typefaces, context: Context) :
        CustomTypefaceSpan(typefaces.getItalicTypeface(context))
}
