/*
 * Builds styled SpannableStrings from design-system text style resources. A style resource id
 * first goes through getTextStyle, which looks up the matching TextStyle key in the decoration's
 * textStylesMapping and turns the mapped value back into a style resource, or keeps the original
 * id. createTextStyleSpans turns the chosen id into a pair of metric-affecting spans. Each
 * overload appends the text with those spans plus a ForegroundColorSpan, then converts the builder
 * into a SpannableString. Int.toTextStyle separately maps a style id to a Compose TextStyle from
 * App.typography, and unknown styles at each mapping step are logged with Timber and given a
 * fallback.
 */
package se.soltavex.utils

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.TextAppearanceSpan

import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.sdk.api.data.TextStyle

import timber.log.Timber

object TextStyleUtils {

    /*
     * Applies the design text style, mapped through the decoration, and the given text color
     * to the whole text.
    */
    fun applyTextStyle(
        text: String,
        decoration: VMDecoration?,
        originalDesignTextStyleResourceId: Int,
        textColor: Int,
        activity: Activity
    ):
            SpannableString {
        val spannableStringBuilder = SpannableStringBuilder()
        // The style is resolved once, up front, so the decoration's mapping decides the look; the
        // raw design style is used only when no mapping applies.
        val textStyle = getTextStyle(decoration, originalDesignTextStyleResourceId)
        // The spread operator expands the two appearance spans into the vararg, so they and the
        // colour span all cover the same appended text.
        spannableStringBuilder
            .appendWithSpan(
                text,
                *createTextStyleSpans(textStyle, activity),
                ForegroundColorSpan(textColor)
            )


        // Converts the builder into the SpannableString type that callers receive.
        return SpannableString.valueOf(spannableStringBuilder)
    }

    // Applies the given text style resource directly, without any decoration mapping
    fun applyTextStyle(
        text: String,
        textStyleResourceId: Int,
        textColor: Int,
        activity: Activity
    ):
            SpannableString {
        // No decoration lookup happens here, so textStyleResourceId reaches createTextStyleSpans
        // unchanged, even if it is outside the design system.
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder
            .appendWithSpan(
                text,
                *createTextStyleSpans(textStyleResourceId, activity),
                ForegroundColorSpan(textColor)
            )


        return SpannableString.valueOf(spannableStringBuilder)
    }

    /*
     * Splits the text into a prefix and the rest by using SpannableStringBuilder and styles both
     * parts with the design text style, mapped through the decoration.
     * The prefix uses prefixColour and the rest uses textColor.
    */
    fun applyTextStyle(
        text: String,
        prefixLength: Int,
        prefixColour: Int,
        decoration: VMDecoration?,
        originalDesignTextStyleResourceId: Int,
        textColor: Int,
        activity: Activity,
    ):
            SpannableString {
        // A zero or negative prefix leaves nothing to colour differently, so the work goes to the
        // single-colour overload, which resolves the style the same way.
        if (prefixLength <= 0) {
            return applyTextStyle(
                text,
                decoration,
                originalDesignTextStyleResourceId,
                textColor,
                activity
            )
        }
        val spannableStringBuilder = SpannableStringBuilder()
        val textStyle = getTextStyle(decoration, originalDesignTextStyleResourceId)
        // prefixLength must not exceed text.length, or substring throws
        // StringIndexOutOfBoundsException. For example, text "NEW Deal" with prefixLength 4 gives
        // preText "NEW ".
        val preText = text.substring(0, prefixLength)
        // Each part gets freshly created spans, because setting the same span object again on a
        // Spannable moves it instead of adding a second copy.
        spannableStringBuilder
            .appendWithSpan(
                preText,
                *createTextStyleSpans(textStyle, activity),
                ForegroundColorSpan(prefixColour)
            )
        // preText is exactly the start of text, so its first match is at index 0 and
        // substringAfter returns the remainder: "Deal" in the example, or an empty string when
        // prefixLength equals the length.
        val postText = text.substringAfter(preText)

        spannableStringBuilder
            .appendWithSpan(
                postText,
                *createTextStyleSpans(textStyle, activity),
                ForegroundColorSpan(textColor)
            )
        return SpannableString.valueOf(spannableStringBuilder)
    }

    /*
     * Colours the first prefixLength characters of the text with the given colour.
    */
    fun applyTextStyle(
        text: String,
        prefixLength: Int,
        colour: Int
    ):
            Spannable {
        // Only colour is applied here. No text appearance spans are added, and the text is wrapped
        // directly rather than built with a SpannableStringBuilder.
        val spannable: Spannable = SpannableString(text)
        // The span covers indices 0 until prefixLength, and that range must lie within the text or
        // setSpan throws. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is
        // inserted at either boundary.
        spannable.setSpan(
            ForegroundColorSpan(colour),
            0,
            prefixLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Returns a two-element array: a TextAppearanceSpan that reads the style resource's attributes
     * through the activity, and a second span built by createTextAppearanceSpanCompanion from the
     * same resource. Callers spread this array, so both spans always go together.
     */
    fun createTextStyleSpans(
        textStyleResourceId: Int,
        activity: Activity
    ): Array<MetricAffectingSpan> = arrayOf(
        TextAppearanceSpan(activity, textStyleResourceId),
        createTextAppearanceSpanCompanion(activity, textStyleResourceId)
    )

    /*
     * Maps a design text style through the decoration's text style mapping,
     * falling back to the given style when there is no mapping.
     */
    fun getTextStyle(decoration: VMDecoration?, originalDesignTextStyleResourceId: Int): Int {
        // Each case turns a design style resource into its TextStyle key. A null decoration, a
        // null mapping or a missing entry all yield null here. Example: R.style.h1 with a mapping
        // of H1 to BODY yields TextStyle.BODY.
        val textStyle = when (originalDesignTextStyleResourceId) {
            R.style.h0 -> {
                decoration?.textStylesMapping?.get(TextStyle.H0)
            }
            R.style.h1 -> {
                decoration?.textStylesMapping?.get(TextStyle.H1)
            }
            R.style.h2 -> {
                decoration?.textStylesMapping?.get(TextStyle.H2)
            }
            R.style.h3 -> {
                decoration?.textStylesMapping?.get(TextStyle.H3)
            }
            R.style.h4 -> {
                decoration?.textStylesMapping?.get(TextStyle.H4)
            }
            R.style.h5 -> {
                decoration?.textStylesMapping?.get(TextStyle.H5)
            }
            R.style.h6 -> {
                decoration?.textStylesMapping?.get(TextStyle.H6)
            }
            R.style.h7 -> {
                decoration?.textStylesMapping?.get(TextStyle.H7)
            }
            R.style.h8 -> {
                decoration?.textStylesMapping?.get(TextStyle.H8)
            }
            R.style.feature1 -> {
                decoration?.textStylesMapping?.get(TextStyle.FEATURE1)
            }
            R.style.feature2 -> {
                decoration?.textStylesMapping?.get(TextStyle.FEATURE2)
            }
            R.style.quote -> {
                decoration?.textStylesMapping?.get(TextStyle.QUOTE)
            }
            R.style.button -> {
                decoration?.textStylesMapping?.get(TextStyle.BUTTON)
            }
            R.style.button2 -> {
                decoration?.textStylesMapping?.get(TextStyle.BUTTON2)
            }
            R.style.overline -> {
                decoration?.textStylesMapping?.get(TextStyle.OVERLINE)
            }
            R.style.underline -> {
                decoration?.textStylesMapping?.get(TextStyle.UNDERLINE)
            }
            R.style.underline2 -> {
                decoration?.textStylesMapping?.get(TextStyle.UNDERLINE2)
            }
            R.style.body -> {
                decoration?.textStylesMapping?.get(TextStyle.BODY)
            }
            R.style.lead -> {
                decoration?.textStylesMapping?.get(TextStyle.LEAD)
            }
            R.style.lead2 -> {
                decoration?.textStylesMapping?.get(TextStyle.LEAD2)
            }
            R.style.body3 -> {
                decoration?.textStylesMapping?.get(TextStyle.BODY3)
            }
            R.style.subheading -> {
                decoration?.textStylesMapping?.get(TextStyle.SUBHEADING)
            }
            R.style.premium_h0 -> {
                decoration?.textStylesMapping?.get(TextStyle.PREMIUM_H0)
            }
            R.style.premium_h1 -> {
                decoration?.textStylesMapping?.get(TextStyle.PREMIUM_H1)
            }
            R.style.premium_h2 -> {
                decoration?.textStylesMapping?.get(TextStyle.PREMIUM_H2)
            }
            R.style.premium_h3 -> {
                decoration?.textStylesMapping?.get(TextStyle.PREMIUM_H3)
            }
            R.style.premium_h6 -> {
                decoration?.textStylesMapping?.get(TextStyle.PREMIUM_H6)
            }
            R.style.premium_h8 -> {
                decoration?.textStylesMapping?.get(TextStyle.PREMIUM_H8)
            }
            R.style.premium_button2 -> {
                decoration?.textStylesMapping?.get(TextStyle.PREMIUM_BUTTON2)
            }
            R.style.premium_body1 -> {
                decoration?.textStylesMapping?.get(TextStyle.PREMIUM_BODY1)
            }
            R.style.cd_overline -> {
                decoration?.textStylesMapping?.get(TextStyle.CD_OVERLINE)
            }
            R.style.cd_h1 -> {
                decoration?.textStylesMapping?.get(TextStyle.CD_H1)
            }
            R.style.cd_body -> {
                decoration?.textStylesMapping?.get(TextStyle.CD_BODY)
            }
            else -> {
                // Ids outside the listed design styles are logged with an attached Exception,
                // which records the caller's stack trace. They produce null, so the original id is
                // kept.
                Timber.w(
                    "Trying to get a text style from outside of design system",
                    Exception("Trying to get a text style from outside of design system")
                )
                null
            }
        }
        // Continuing the example, TextStyle.BODY becomes R.style.body. Whenever the lookup or the
        // reverse conversion gives null, the original id comes back unchanged, so this function
        // never returns null.
        return textStyle?.toTextStyleResourceId() ?: originalDesignTextStyleResourceId
    }

    /**
     * Reverses the lookup in getTextStyle. It returns the style resource for each listed
     * TextStyle, and null for any other value so the caller can fall back.
     */
    private fun TextStyle.toTextStyleResourceId(): Int? {
        return when (this) {
            TextStyle.H0 -> R.style.h0
            TextStyle.H1 -> R.style.h1
            TextStyle.H2 -> R.style.h2
            TextStyle.H3 -> R.style.h3
            TextStyle.H4 -> R.style.h4
            TextStyle.H5 -> R.style.h5
            TextStyle.H6 -> R.style.h6
            TextStyle.H7 -> R.style.h7
            TextStyle.H8 -> R.style.h8
            TextStyle.FEATURE1 -> R.style.feature1
            TextStyle.FEATURE2 -> R.style.feature2
            TextStyle.QUOTE -> R.style.quote
            TextStyle.BUTTON -> R.style.button
            TextStyle.BUTTON2 -> R.style.button2
            TextStyle.OVERLINE -> R.style.overline
            TextStyle.UNDERLINE -> R.style.underline
            TextStyle.UNDERLINE2 -> R.style.underline2
            TextStyle.BODY -> R.style.body
            TextStyle.LEAD -> R.style.lead
            TextStyle.LEAD2 -> R.style.lead2
            TextStyle.BODY3 -> R.style.body3
            TextStyle.SUBHEADING -> R.style.subheading
            TextStyle.PREMIUM_H0 -> R.style.premium_h0
            TextStyle.PREMIUM_H1 -> R.style.premium_h1
            TextStyle.PREMIUM_H2 -> R.style.premium_h2
            TextStyle.PREMIUM_H3 -> R.style.premium_h3
            TextStyle.PREMIUM_BUTTON2 -> R.style.premium_button2
            TextStyle.PREMIUM_H6 -> R.style.premium_h6
            TextStyle.PREMIUM_H8 -> R.style.premium_h8
            TextStyle.PREMIUM_BODY1 -> R.style.premium_body1
            TextStyle.CD_OVERLINE -> R.style.cd_overline
            TextStyle.CD_H1 -> R.style.cd_h1
            TextStyle.CD_BODY -> R.style.cd_body
            else -> {
                // Warns with an attached Exception for the stack trace, then returns null.
                Timber.w(
                    "Trying to get a unknown design text style",
                    Exception("Trying to get a unknown design text style")
                )
                null
            }
        }
    }

    /**
     * Maps a style resource id to the Compose TextStyle held in App.typography, for Compose
     * rendering instead of spans. Only the ids listed below match; every other id is logged and
     * gets a default TextStyle().
     */
    fun Int.toTextStyle() = when (this) {
        R.style.h0 -> App.typography.h0
        R.style.h1 -> App.typography.h1
        R.style.h2 -> App.typography.h2
        R.style.h3 -> App.typography.h3
        R.style.h4 -> App.typography.h4
        R.style.h5 -> App.typography.h5
        R.style.h6 -> App.typography.h6
        R.style.h7 -> App.typography.h7
        R.style.feature1 -> App.typography.feature1
        R.style.feature2 -> App.typography.feature2
        R.style.overline -> App.typography.overline
        R.style.underline -> App.typography.underline
        R.style.underline2 -> App.typography.underline2
        R.style.body -> App.typography.body
        else -> {
            Timber.w(
                "Trying to get a text style from outside of design system",
                Exception("Trying to get a text style from outside of design system")
            )
            // The class is written out in full because the imported TextStyle is the SDK key type,
            // not the Compose class.
            androidx.compose.ui.text.TextStyle()
        }
    }
}
