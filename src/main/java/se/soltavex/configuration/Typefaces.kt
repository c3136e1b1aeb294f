/*
 * Declares a font family's italic, bold and bold-italic typefaces, each resolved through a
 * Context.
 */
package se.soltavex.configuration

import android.content.Context
import android.graphics.Typeface

interface Typefaces {
    fun getItalicTypeface(context: Context): Typeface
    fun getBoldTypeface(context: Context): Typeface
    fun getBoldItalicTypeface(context: Context): Typeface
}
