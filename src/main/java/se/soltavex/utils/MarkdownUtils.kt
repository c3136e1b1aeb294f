/*
 * Turns asterisk-delimited text bold by attaching a typeface span from the configuration, then
 * strips the asterisks from the copy it returns.
 */
package se.soltavex.utils

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import se.soltavex.configuration.Configuration
import se.soltavex.spans.CustomTypefaceSpan

class MarkdownUtils(val activity: Activity, val configuration: Configuration) {

    /**
     * Sets the bold typeface on text between a pair of asterisks and removes the asterisks.
     */
    fun applyBold(spannableString: Spannable): SpannableString {
        val spannableStringBuilder = SpannableStringBuilder(spannableString)

        // Non-greedy, so each asterisk pair matches separately; '.' does not cross line breaks,
        // and an unpaired asterisk gets no span.
        val markDownPattern = "\\*(.*?)\\*"
        val regexMatcher = markDownPattern.toRegex()
        spannableStringBuilder.let { s ->
            regexMatcher.findAll(s).forEach { match ->

                spannableStringBuilder.setSpan(
                    CustomTypefaceSpan(configuration.appTypefaces.getMarkdownBoldTypeface(activity)),
                    match.range.first, // Starting index
                    match.range.last, // Ending index
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Remove all asterisks
        "\\*".toRegex().findAll(spannableStringBuilder).forEach { match ->
            spannableStringBuilder.delete(match.range.first, match.range.last + 1)
        }
        return SpannableString.valueOf(spannableStringBuilder)
    }
}
