/*
 * Holds the width-to-height ratios used to size map views.
 */
package se.soltavex.views

internal object ViewConstants {
    const val DEFAULT_RATIO = 2f
    const val SQUARE_RATIO = 1f
}
