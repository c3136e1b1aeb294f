/*
 * Turns a list of rich-text items (paragraphs, ordered and unordered lists, quotes and headings)
 * into one styled SpannableString for display. convert resolves the text style from the decoration
 * and sends each item through toSpannable to a builder for its kind. It drops kinds that have no
 * builder, then joins the pieces with newlines, wrapping each piece in a line-height or
 * paragraph-spacing span. Paragraphs go through toMarkupSpannableString, which turns markup ranges
 * into per-character style lists, merges strong plus em, collapses equal runs into ranges and sets
 * the underline, typeface and external-link spans. Every builder reads dimensions, colours and
 * styles from the same activity.
 */
package se.soltavex.features.article

import android.app.Activity
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.UnderlineSpan
import android.webkit.URLUtil
import se.soltavex.R
import se.soltavex.configuration.Typefaces
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.primaryColour
import se.soltavex.sdk.api.data.Inscription
import se.soltavex.sdk.api.data.RichTextHeading
import se.soltavex.sdk.api.data.RichTextItem
import se.soltavex.sdk.api.data.RichTextOrderedList
import se.soltavex.sdk.api.data.RichTextParagraph
import se.soltavex.sdk.api.data.RichTextQuote
import se.soltavex.sdk.api.data.RichTextUnorderedList
import se.soltavex.spans.CustomTypefaceSpan
import se.soltavex.spans.ExternalUrlClickableSpan
import se.soltavex.spans.IndentSpan
import se.soltavex.spans.ParagraphSpacingSpan
import se.soltavex.utils.LineHeightSpan
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.appendWithSpan
import se.soltavex.utils.dimen
import se.soltavex.utils.dpToPx
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.utils.getTextPixelSizeFromStyle

/**
 * The activity supplies resources, colours and the context for link spans, and typefaces backs
 * every bold and italic span.
 */
class MarkupToSpannableConverter(val activity: Activity, val typefaces: Typefaces) {


    /**
     * @usePrefix will add an "empty" bullet from position 1 and forward.
     */

    fun convert(
        richTextItems: List<RichTextItem>?,
        decoration: VMDecoration?,
        defaultTextStyle: Int,
        usePrefix: Boolean? = null,
        useParagraphSpacing: Boolean = false,
        paragraphSpacing: Int = 0
    ): SpannableString? {
        // The line height handed to the join is the style's pixel text size plus its line spacing
        // extra; for example 16px text with 4px extra gives 20, which is truncated by toInt.
        val textStyle = TextStyleUtils.getTextStyle(decoration, defaultTextStyle)
        val lineSpacingExtra = activity.getLineSpacingExtraFromStyle(textStyle)
        val textSizePx = activity.getTextPixelSizeFromStyle(textStyle) + lineSpacingExtra

        // Returns null only when richTextItems is null, and an empty list yields an empty
        // SpannableString. The prefix is on only when usePrefix is exactly true, so null counts as
        // false. The index is taken before unsupported items are filtered out, so prefix decisions
        // follow the original positions.
        return richTextItems?.mapIndexed { index, item ->
            val prefixVisibility = index > 0 && usePrefix == true
            toSpannable(item, decoration, defaultTextStyle, prefixVisibility)
        }?.filterNotNull()
            ?.let {
                // The separator comes before every element after the first, so n pieces are joined
                // by n - 1 newlines.
                it.joinToSpannableString(
                    SpannableStringBuilder(),
                    separator = "\n",
                    useParagraphSpacing = useParagraphSpacing,
                    paragraphSpacing = paragraphSpacing,
                    textSizePx.toInt()
                )
            }
    }

    /***
     *
     * @return SpannableString joined with Style spans and
     * and the new line spacing between joining these.
     */
    private fun Iterable<SpannableString>.joinToSpannableString(
        buffer: SpannableStringBuilder,
        separator: CharSequence,
        useParagraphSpacing: Boolean,
        paragraphSpacing: Int,
        lineHeight: Int
    ): SpannableString {
        // The first element always gets a LineHeightSpan, even with paragraph spacing on. Later
        // elements get a ParagraphSpacingSpan only when useParagraphSpacing is true, and a
        // LineHeightSpan otherwise.
        forEachIndexed { index, element ->
            if (index > 0) buffer.append(separator)

            if (index > 0 && useParagraphSpacing) {
                buffer.appendWithSpan(
                    element,
                    ParagraphSpacingSpan(
                        paragraphSpacing,
                        lineHeight
                    )
                )
            } else {
                buffer.appendWithSpan(
                    element,
                    LineHeightSpan(lineHeight)
                )
            }
        }
        // Copies the finished builder into an immutable SpannableString that keeps its spans.
        return SpannableString.valueOf(buffer)
    }

    /**
     * Only paragraphs receive the prefix flag. Quotes and headings ignore defaultTextStyle and
     * fall back to R.style.quote and R.style.h8. Any other RichTextItem kind maps to null and is
     * later filtered out.
     */
    private fun toSpannable(
        item: RichTextItem,
        decoration: VMDecoration?,
        defaultTextStyle: Int,
        usePrefix: Boolean
    ) =
        when (item) {
            is RichTextParagraph -> item.text.toMarkupSpannableString(
                usePrefix,
                decoration,
                defaultTextStyle
            )
            is RichTextOrderedList -> item.items.toOrderedSpan(decoration, defaultTextStyle)
            is RichTextUnorderedList -> item.items.toUnorderedSpan(decoration, defaultTextStyle)
            is RichTextQuote -> item.text.toQuoteSpan(decoration)
            is RichTextHeading -> item.text.toHeadingSpan(decoration)
            else -> null
        }

    private fun List<Inscription>.toOrderedSpan(
        decoration: VMDecoration?,
        defaultTextStyle: Int
    ): SpannableString {
        // Radius is doubled to a diameter, which is taken out of the gap and added to the lead;
        // for example radius 3, gap 16 and lead 10 give diameter 6, gapWidth 10 and leadWidth 16.
        val bulletDiameter = activity.dimen(R.dimen.article_span_bullet_radius) * 2
        val gapWidth = activity.dimen(R.dimen.article_span_gap_width) - bulletDiameter
        val leadWidth = bulletDiameter + activity.dimen(R.dimen.article_span_lead_width)

        val builder = SpannableStringBuilder()

        val textStyle = TextStyleUtils.getTextStyle(decoration, defaultTextStyle)
        val color = activity.getColor(decoration, R.color.text_primary)
        // Before each item except the first, a newline carrying its own style spans is appended,
        // so the line break has the same text size as the items. Each IndentSpan receives the
        // 1-based item number, index + 1.
        forEachIndexed { index, node ->
            val margin = node.value
            (index + 1)
                .takeIf { it > 1 }
                ?.run {
                    TextStyleUtils.createTextStyleSpans(textStyle, activity).also {
                        builder.appendWithSpan("\n", *it)
                    }
                }
            // A fresh span array is built for every item because setting the same span object
            // again on a Spannable moves it instead of adding a second copy.
            val style = TextStyleUtils.createTextStyleSpans(textStyle, activity)
            val spans = arrayOf(
                *style,
                IndentSpan(
                    leadWidth,
                    gapWidth,
                    index + 1,
                    textStyle,
                    color
                ),
                ForegroundColorSpan(color)
            )
            builder.appendWithSpan(margin, *spans)
        }
        return SpannableString.valueOf(builder)
    }

    /**
     * The quote text sits between two newlines that are each shrunk to 8dp by AbsoluteSizeSpan(8,
     * true), giving small spacer lines above and below the text.
     */
    private fun Inscription.toQuoteSpan(decoration: VMDecoration?): SpannableString {
        val builder = SpannableStringBuilder()

        val textStyle = TextStyleUtils.getTextStyle(decoration, R.style.quote)
        val color = activity.getColor(decoration, R.color.text_primary)

        run {

            // Each of the three segments gets its own span instances, for the same reason that a
            // reused span object would be moved rather than duplicated.
            val space = TextStyleUtils.createTextStyleSpans(textStyle, activity)
            builder.appendWithSpan("\n", *space, AbsoluteSizeSpan(8, true))

            val margin = value
            val margin_space = TextStyleUtils.createTextStyleSpans(textStyle, activity)
            val margin_spans = arrayOf(
                *margin_space,
                ForegroundColorSpan(color)
            )
            builder.appendWithSpan(margin, *margin_spans)

            val space_end = TextStyleUtils.createTextStyleSpans(textStyle, activity)
            builder.appendWithSpan("\n", *space_end, AbsoluteSizeSpan(8, true))
        }

        return SpannableString.valueOf(builder)
    }

    /**
     * Unlike a quote, a heading is only its text in its style and colour, with no spacer newlines.
     */
    private fun Inscription.toHeadingSpan(decoration: VMDecoration?): SpannableString {
        val builder = SpannableStringBuilder()

        val textStyle = TextStyleUtils.getTextStyle(decoration, R.style.h8)
        val color = activity.getColor(decoration, R.color.text_primary)

        run {

            val margin = value
            val margin_space = TextStyleUtils.createTextStyleSpans(textStyle, activity)
            val margin_spans = arrayOf(
                *margin_space,
                ForegroundColorSpan(color)
            )
            builder.appendWithSpan(margin, *margin_spans)

        }
        return SpannableString.valueOf(builder)
    }


    /**
     * Uses the fact-box gap and lead dimensions. The newline between items is appended with no
     * spans, unlike in the ordered list. The IndentSpan receives null where the ordered list
     * passes the item number.
     */
    private fun List<Inscription>.toUnorderedSpan(
        decoration: VMDecoration?,
        defaultTextStyle: Int
    ): SpannableString {
        val gapWidth = activity.dimen(R.dimen.article_fact_box_span_gap_width)
        val leadWidth = activity.dimen(R.dimen.article_fact_box_span_lead_width)
        val builder = SpannableStringBuilder()

        val textStyle = TextStyleUtils.getTextStyle(decoration, defaultTextStyle)
        val color = activity.getColor(decoration, R.color.text_primary)
        forEachIndexed { index, node ->
            val margin = node.value
            (index + 1)
                .takeIf { it > 1 }
                ?.run { builder.append("\n") }
            val style = TextStyleUtils.createTextStyleSpans(textStyle, activity)
            val spans = arrayOf(
                *style,
                IndentSpan(leadWidth, gapWidth, null, textStyle, color),
                ForegroundColorSpan(color)
            )
            builder.appendWithSpan(margin, *spans)
        }
        return SpannableString.valueOf(builder)
    }

    @Suppress("KDocUnresolvedReference")
    private fun Inscription.toMarkupSpannableString(
        usePrefix: Boolean = false,
        decoration: VMDecoration?,
        defaultTextStyle: Int,
    ): SpannableString {
        val string = SpannableString(value)

        // The leading margin stops at the first blank line; for "Ab\n\nCd" the end is 2, so only
        // "Ab" is indented and the text after the double newline is not.
        val stringDataEnd = if (value.contains("\n\n")) {
            value.indexOf("\n\n")
        } else {
            value.length
        }

        if (usePrefix) {  // Prefix should be used only from item 1 and forward
            string.setSpan(
                LeadingMarginSpan.Standard(dpToPx(20), 0),
                0,
                stringDataEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The style spans and the colour cover the whole string; the markup spans set below are
        // layered on top of them.
        val textStyle = TextStyleUtils.getTextStyle(decoration, defaultTextStyle)
        val textStyleSpans = TextStyleUtils.createTextStyleSpans(textStyle, activity)
        val color = activity.getColor(decoration, R.color.text_primary)

        /* Apply the text style spans */
        textStyleSpans.forEach { span ->
            string.setSpan(span, 0, string.length, 0)
        }

        /* Apply the text color */
        string.setSpan(
            ForegroundColorSpan(color),
            0,
            string.length,
            0
        )

        /* Apply Markup styling */
        val stylesPerCharacter = Array<MutableList<String>>(string.length) { mutableListOf() }

        // Each character collects the type of every markup whose half-open range [offset, offset +
        // length) contains it. The cost grows with the string length times the number of markups,
        // and a null markup list leaves every character unstyled.
        for (i in stylesPerCharacter.indices) {
            markup?.forEach { markup ->
                if (i < markup.offset || i >= markup.offset + markup.length) return@forEach

                // Handle the link differently since it needs a URL to be useful.
                if (markup.type == "link:external") {
                    // An external link counts only when its uri passes URLUtil.isValidUrl. Its
                    // stored entry is the type with the uri appended, so two adjacent links with
                    // different uris stay separate ranges.
                    markup.uri?.let { uri ->
                        if (URLUtil.isValidUrl(uri)) {
                            stylesPerCharacter[i].add(markup.type + markup.uri) // Append type and URL so we separate multiple links.
                        }
                    }
                } else {
                    markup.type?.let { type ->
                        stylesPerCharacter[i].add(type)
                    }
                }
            }
        }

        /* Round up and merge STRONG/ITALIC types since they happen to be in two separate sets.
        * Since custom styling (CustomTypefaceSpan) appends styling references to TextView
        * The TextView wont get the same styling when applied two times.
        * we need to make sure that if the user gets multiple text styling of the same type
        * we merge them into one.  Since the TextView is getting it set by two separate spans */
        val strongEmStyles = listOf("style:strong", "style:em")
        // When a character has both strong and em, they are replaced by one combined entry added
        // at the end of its list, so a single bold-italic span is set instead of two typeface
        // spans.
        for (stylesAtCharacter in stylesPerCharacter) {
            if (stylesAtCharacter.containsAll(strongEmStyles)) {
                stylesAtCharacter.removeAll(strongEmStyles)
                stylesAtCharacter.add("custom_style:strong_em")
            }
        }
        /* Merge ranges */
        val styleRanges = mutableListOf<Pair<List<String>, Pair<Int, Int>>>()
        // Run-length merge: consecutive characters with equal style lists extend the last range,
        // so styles [], [], [strong], [strong] give ranges ([], 0-2) and ([strong], 2-4). List
        // equality depends on order, so the same styles in a different order start a new range. An
        // empty string produces no ranges.
        var spanStart = 0
        stylesPerCharacter.forEachIndexed { index, strings: List<String> ->
            val previous = styleRanges.lastOrNull()
            if (previous == null) {
                styleRanges.add(Pair(strings, Pair(spanStart, index + 1)))
            } else {
                if (previous.first == strings) {
                    val previousStart = previous.second.first
                    styleRanges.removeAt(styleRanges.size - 1)
                    styleRanges.add(Pair(strings, Pair(previousStart, index + 1)))
                } else {
                    styleRanges.add(Pair(strings, Pair(spanStart, index + 1)))
                }
            }
            spanStart = index + 1
        }
        styleRanges.forEach { styleRange ->
            val (stringList, pair) = styleRange
            val (start, endExclusive) = pair

            // Ranges with no styles are skipped, and any type matching neither a when branch nor
            // the link prefix sets no span.
            if (stringList.isNotEmpty()) {
                stringList.forEach { string_type ->

                    when (string_type) {
                        "style:underline" -> string.setSpan(
                            UnderlineSpan(),
                            start,
                            endExclusive,
                            0
                        )

                        "style:strong" -> string.setSpan(
                            CustomTypefaceSpan.BoldCustomTypefaceSpan(typefaces, activity),
                            start,
                            endExclusive,
                            0
                        )

                        "custom_style:strong_em" -> string.setSpan(    // Combining STRONG + ITALIC styling.
                            CustomTypefaceSpan.BoldItalicCustomTypefaceSpan(typefaces, activity),
                            start,
                            endExclusive,
                            0
                        )

                        "style:em" -> string.setSpan(
                            CustomTypefaceSpan.ItalicCustomTypefaceSpan(typefaces, activity),
                            start,
                            endExclusive,
                            0
                        )
                    }

                    // Stripping the prefix recovers the uri stored earlier. The link colour comes
                    // from primaryColour using the premium and sponsor flags, and a null
                    // decoration counts as false for both.
                    if (string_type.startsWith("link:external")) {
                        val relativeURL = string_type.removePrefix("link:external")
                        val primaryColour = primaryColour(
                            decoration?.premiumArticle == true,
                            decoration?.sponsorArticle == true
                        )
                        val linkColor = activity.getColor(decoration, primaryColour)
                        string.setSpan(
                            ExternalUrlClickableSpan(
                                activity,
                                relativeURL = relativeURL,
                                linkColour = linkColor
                            ),
                            start,
                            endExclusive,
                            0
                        )
                    }
                }
            }
        }

        // Returns the same SpannableString created from value, now carrying every style, colour,
        // margin and link span.
        return string
    }


}
