/*
 * Android density buckets as scale factors relative to MDPI, used to scale screen sizes.
 */
package se.soltavex.utils

@Suppress("unused")
enum class LogicalDensity(val value: Float) {
    XXXHDPI(4f),
    XXHDPI(3f),
    XHDPI(2f),
    HDPI(1.5f),
    MDPI(1f)
}
