/*
 * Helpers for pixel sizes, colours, text styling, URLs, image formats and Swedish date strings.
 * Colours come from an optional decoration palette and fall back to resources. Attributes are read
 * from style resources, and their TypedArray is recycled once read. Dates are ISO instants shown
 * in the device's time zone with a Swedish locale.
 */
package se.soltavex.utils

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.valentinilk.shimmer.defaultShimmerTheme
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import se.soltavex.R
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.sdk.api.data.Watermark

/**
 * Uses the system display density rather than a context's, and truncates: 3 dp at density 2.625
 * gives 7 px.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

/**
 * The decoration's palette colour for [colorRes] (its light or dark palette, after the current
 * theme), or the resource colour when the decoration has none.
 */
fun Context.getColor(decoration: VMDecoration?, @ColorRes colorRes: Int): Int {
    // A null decoration leaves palette null, so every colour then falls back to its resource.
    val palette = if (isInDarkMode()) decoration?.darkPalette else decoration?.lightPalette
    // Only these colour resources have palette entries. Any other id, or a palette entry that is
    // null, takes the resource colour.
    val decorated = when (colorRes) {
        R.color.primary -> palette?.primary
        R.color.background_secondary -> palette?.backgroundSecondary
        R.color.background_primary -> palette?.backgroundPrimary
        R.color.text_primary -> palette?.textPrimary
        R.color.text_secondary -> palette?.textSecondary
        R.color.divider -> palette?.divider
        R.color.surface_primary -> palette?.surfacePrimary
        R.color.surface_secondary -> palette?.surfaceSecondary
        R.color.inactive -> palette?.inactive
        R.color.highlight -> palette?.highlight
        R.color.premium_primary -> palette?.premiumPrimary
        R.color.premium_background_primary -> palette?.premiumBackgroundPrimary
        R.color.premium_background_secondary -> palette?.premiumBackgroundSecondary
        R.color.premium_text_primary -> palette?.premiumTextPrimary
        else -> null
    }
    return decorated ?: ContextCompat.getColor(this, colorRes)
}

@JvmName("getColorFor")
fun getColor(context: Context, decoration: VMDecoration?, @ColorRes colorRes: Int) = context.getColor(decoration, colorRes)

/** "#RRGGBBAA" (the backend's order) as an Android ARGB colour. */
fun RGBAToColor(rgba: String): Int {
    // Parsed as a Long because a full 32-bit value with a high first byte does not fit in an Int.
    val value = rgba.removePrefix("#").toLong(16)
    // The length includes the '#', so "#RRGGBBAA" is 9 characters and its low byte is alpha,
    // shifted out of the RGB part. "#RRGGBB" stays opaque with alpha 0xFF.
    val rgb = if (rgba.length > 7) value ushr 8 else value
    val alpha = if (rgba.length > 7) value and 0xFF else 0xFF
    // Example: "#FF000080" gives rgb 0xFF0000 and alpha 0x80, so the result is 0x80FF0000,
    // half-transparent red.
    return ((alpha shl 24) or rgb).toInt()
}

/**
 * Reads one dimension attribute from a style resource and recycles the TypedArray even when
 * reading throws.
 */
private fun Context.styleAttribute(@StyleRes style: Int, attribute: Int, default: Float): Float {
    val attributes = obtainStyledAttributes(style, intArrayOf(attribute))
    return try {
        // getDimension converts sp or dp to pixels; default is returned when the style lacks the
        // attribute.
        attributes.getDimension(0, default)
    } finally {
        attributes.recycle()
    }
}

fun Context.getLineSpacingExtraFromStyle(@StyleRes style: Int): Float =
    styleAttribute(style, android.R.attr.lineSpacingExtra, 0f)

@JvmName("getLineSpacingExtraFromStyleOf")
fun getLineSpacingExtraFromStyle(context: Context, @StyleRes style: Int) = context.getLineSpacingExtraFromStyle(style)

/**
 * Text size in pixels, or 0 when the style sets none.
 */
fun Activity.getTextPixelSizeFromStyle(@StyleRes style: Int): Float =
    styleAttribute(style, android.R.attr.textSize, 0f)

/**
 * The spans cover exactly the appended text. EXCLUSIVE_EXCLUSIVE keeps them from stretching over
 * text appended later. Returns the builder for chaining.
 */
fun SpannableStringBuilder.appendWithSpan(text: CharSequence, vararg spans: Any): SpannableStringBuilder {
    val start = length
    append(text)
    spans.forEach { setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return this
}

/**
 * What TextAppearanceSpan leaves out of a text appearance: its font family (as a font resource),
 * letter spacing and line spacing.
 */
fun createTextAppearanceSpanCompanion(activity: Activity, @StyleRes style: Int): MetricAffectingSpan {
    val attributes = activity.obtainStyledAttributes(
        style,
        intArrayOf(android.R.attr.fontFamily, android.R.attr.letterSpacing)
    )
    // 0 when fontFamily is not a font resource, such as a plain family name; then no typeface is
    // applied.
    val fontId = attributes.getResourceId(0, 0)
    val letterSpacing = attributes.getFloat(1, 0f)
    // Recycled before the span is built, so the span holds only the plain values read here.
    attributes.recycle()
    // The font is loaded once, and the span reuses it for every measure and draw.
    val typeface = if (fontId != 0) ResourcesCompat.getFont(activity, fontId) else null
    return object : MetricAffectingSpan() {
        /**
         * Measure and draw get the same changes, so line layout matches what is drawn.
         */
        override fun updateMeasureState(paint: TextPaint) = apply(paint)
        override fun updateDrawState(paint: TextPaint) = apply(paint)

        private fun apply(paint: Paint) {
            // The new family takes the paint's current style, so bold or italic set by other spans
            // survives.
            typeface?.let { paint.typeface = Typeface.create(it, paint.typeface?.style ?: Typeface.NORMAL) }
            // Always set, to 0 when the style has none, so it overrides letter spacing from
            // earlier spans.
            paint.letterSpacing = letterSpacing
        }
    }
}

fun TextView.setHyphenation(): TextView {
    // Returns the view for chaining.
    hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
    return this
}

fun View.setBackgroundTint(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

fun TextView.setTextAppearanceCompat(@StyleRes style: Int) = TextViewCompat.setTextAppearance(this, style)

fun TextView.tintDrawable(color: Int) {
    // mutate() keeps the tint from spreading to other views that share the same drawable state.
    compoundDrawablesRelative.filterNotNull().forEach { it.mutate().setTint(color) }
}

val shimmerTheme = defaultShimmerTheme

/** Scheme-less URLs ("//host/path") get https. */
fun String.fixUrl(): String = if (startsWith("//")) "https:$this" else this

@JvmName("fixUrlOf")
fun fixUrl(url: String) = url.fixUrl()

/**
 * Each pair is appended encoded, after any existing parameters; a key already present is added
 * again, not replaced.
 */
fun String.appendQueryParams(vararg params: Pair<String, String>): String =
    Uri.parse(this).buildUpon().apply {
        params.forEach { (key, value) -> appendQueryParameter(key, value) }
    }.build().toString()

@JvmName("appendQueryParamsTo")
fun appendQueryParams(url: String, vararg params: Pair<String, String>) = url.appendQueryParams(*params)

/** The watermark made for [format] ("16x9", "1x1", ...), else the first one. */
fun List<Watermark>?.getWatermarkUrl(format: String): String? =
    (this?.firstOrNull { it.format == format } ?: this?.firstOrNull())?.url

@JvmName("getWatermarkUrlOf")
fun getWatermarkUrl(watermarks: List<Watermark>?, format: String) = watermarks.getWatermarkUrl(format)

/** An aspect ratio as the image service's format name: 1.7777 gives "16x9", 1 gives "1x1". */
fun Float.toImageFormat(): String = when {
    // Checked from widest down, so each branch covers the range below the one above: 1.5 gives
    // "3x2", 1.3 gives "4x3", 0.95 gives "1x1" and 0.6 gives "2x3".
    this >= 1.7f -> "16x9"
    this >= 1.4f -> "3x2"
    this >= 1.2f -> "4x3"
    this >= 0.9f -> "1x1"
    else -> "2x3"
}

/**
 * Locale for the Swedish month names in the patterns below.
 */
private val swedish = Locale.forLanguageTag("sv-SE")

/**
 * Instant.parse needs an ISO-8601 instant ending in Z and throws DateTimeParseException otherwise;
 * the result is in the device's default zone.
 */
private fun String.toLocal() = Instant.parse(this).atZone(ZoneId.systemDefault())

/** An ISO instant as "14:05" today, else as "3 mar 14:05". */
fun String.toFormattedDate(): String {
    val time = toLocal()
    // "Today" is judged in the device's zone, after conversion from the instant.
    val pattern = if (time.toLocalDate() == LocalDate.now()) "HH:mm" else "d MMM HH:mm"
    return time.format(DateTimeFormatter.ofPattern(pattern, swedish))
}

/** An ISO instant as "3 mars 2025 14:05". */
fun String.toFullDate(): String = toLocal().format(DateTimeFormatter.ofPattern("d MMMM yyyy HH:mm", swedish))

/** The time since an ISO instant: "12 min" within the hour, "3 tim" within the day, else the date. */
fun String.toSpanTimeInMinutes(): String {
    // Clamped at 0, so an instant in the future reads "0 min".
    val minutes = ChronoUnit.MINUTES.between(Instant.parse(this), Instant.now()).coerceAtLeast(0)
    return when {
        minutes < 60 -> "$minutes min"
        // Whole hours, rounded down: 135 minutes gives "2 tim".
        minutes < 24 * 60 -> "${minutes / 60} tim"
        else -> toFormattedDate()
    }
}

/** The index of the first match, or null when none matches. */
fun <T> List<T>.indexOfOrDefault(predicate: (T) -> Boolean): Int? = indexOfFirst(predicate).takeIf { it >= 0 }
