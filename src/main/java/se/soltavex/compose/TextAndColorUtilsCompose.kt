/*
 * Converts design-system text styles and colors into article-specific variants, and builds Compose
 * AnnotatedStrings from rich-text items. A VMDecoration drives all of it: its style mapping swaps
 * one typography entry for another, its light or dark palette swaps theme colors, and its read
 * flag dims them. toAnnotatedString walks the items and styles paragraphs, lists, quotes and
 * headings with these decorated styles. It hands inline markup to withStyleAndMarkup and
 * applyMarkup, which tag links with UriTag annotations. Bullets, chevrons and arrows go in as
 * inline-content ids drawn by the matching map builders, and a separate path copies a Compose
 * TextStyle onto a TextView.
 */
package se.soltavex.compose

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import kotlin.math.abs
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMPalette
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Markup
import se.soltavex.sdk.api.data.MarkupType
import se.soltavex.sdk.api.data.RichTextHeading
import se.soltavex.sdk.api.data.RichTextItem
import se.soltavex.sdk.api.data.RichTextOrderedList
import se.soltavex.sdk.api.data.RichTextParagraph
import se.soltavex.sdk.api.data.RichTextQuote
import se.soltavex.sdk.api.data.RichTextUnorderedList
import se.soltavex.sdk.api.data.TextStyle as DataTextStyle
import se.soltavex.sdk.config.Colors
import timber.log.Timber

/**
 * The typography swap runs before the color is replaced. The lookup in getDecorationStyleOrDefault
 * matches whole TextStyle objects by equality, so a recoloured style would match no design-system
 * entry and would come back unchanged.
 */
@Composable
fun TextStyle.getDecorationWithColor(
    decoration: VMDecoration?,
    color: androidx.compose.ui.graphics.Color,
) = getDecorationStyleOrDefault(decoration).copy(color = color.getDecorationStyleOrDefault(decoration))

@Composable
@JvmName("getDecorationWithColorOf")
fun getDecorationWithColor(style: TextStyle, decoration: VMDecoration?, color: Color) =
    style.getDecorationWithColor(decoration, color)

@Composable
@JvmName("getDecorationColorOrDefault")
fun getDecorationStyleOrDefault(default: Color, decoration: VMDecoration?): Color =
    default.getDecorationStyleOrDefault(decoration)

@JvmName("getDecorationTextStyleOrDefault")
fun getDecorationStyleOrDefault(default: TextStyle, decoration: VMDecoration?): TextStyle =
    default.getDecorationStyleOrDefault(decoration)

/**
 * There are three outcomes. No decoration keeps the color. A read article dims it. Otherwise the
 * color is swapped for the palette slot that matches the system dark or light theme, and it falls
 * back to itself when no slot matches.
 */
@Composable
infix fun androidx.compose.ui.graphics.Color.getDecorationStyleOrDefault(decoration: VMDecoration?): androidx.compose.ui.graphics.Color = when {
    decoration == null -> this
    // The read check comes before the palette check, so a read article never gets palette colors,
    // even if it has a palette.
    decoration.isRead -> dim()
    else -> getDecorationStyleOrDefault(colors, if (isSystemInDarkTheme()) decoration.darkPalette else decoration.lightPalette)
}

/**
 * Matches this style by equality against each App.typography entry to find its data-layer enum
 * value. The decoration's textStylesMapping may then redirect that value to another entry. For
 * example, if the mapping sends H2 to PREMIUM_H2, passing App.typography.h2 returns
 * App.typography.premiumH2.
 */
infix fun TextStyle.getDecorationStyleOrDefault(decoration: VMDecoration?): TextStyle {
    val style = when (this) {
        App.typography.h0 -> DataTextStyle.H0
        App.typography.h1 -> DataTextStyle.H1
        App.typography.h2 -> DataTextStyle.H2
        App.typography.h3 -> DataTextStyle.H3
        App.typography.h4 -> DataTextStyle.H4
        App.typography.h5 -> DataTextStyle.H5
        App.typography.h6 -> DataTextStyle.H6
        App.typography.h7 -> DataTextStyle.H7
        App.typography.h8 -> DataTextStyle.H8
        App.typography.h9 -> DataTextStyle.H9
        App.typography.feature1 -> DataTextStyle.FEATURE1
        App.typography.feature2 -> DataTextStyle.FEATURE2
        App.typography.quote -> DataTextStyle.QUOTE
        App.typography.button -> DataTextStyle.BUTTON
        App.typography.button2 -> DataTextStyle.BUTTON2
        App.typography.overline -> DataTextStyle.OVERLINE
        App.typography.underline -> DataTextStyle.UNDERLINE
        App.typography.underline2 -> DataTextStyle.UNDERLINE2
        App.typography.body -> DataTextStyle.BODY
        App.typography.lead -> DataTextStyle.LEAD
        App.typography.lead2 -> DataTextStyle.LEAD2
        App.typography.body3 -> DataTextStyle.BODY3
        App.typography.subheading -> DataTextStyle.SUBHEADING
        App.typography.premiumH0 -> DataTextStyle.PREMIUM_H0
        App.typography.premiumH1 -> DataTextStyle.PREMIUM_H1
        App.typography.premiumH2 -> DataTextStyle.PREMIUM_H2
        App.typography.premiumH3 -> DataTextStyle.PREMIUM_H3
        App.typography.premiumH6 -> DataTextStyle.PREMIUM_H6
        App.typography.premiumH8 -> DataTextStyle.PREMIUM_H8
        App.typography.premiumButton2 -> DataTextStyle.PREMIUM_BUTTON2
        App.typography.premiumBody1 -> DataTextStyle.PREMIUM_BODY1
        App.typography.cdOverline -> DataTextStyle.CD_OVERLINE
        App.typography.cdH1 -> DataTextStyle.CD_H1
        App.typography.cdBody -> DataTextStyle.CD_BODY
        else -> {
            // This warning is logged for any style that equals no typography entry, including
            // copies with a changed color or size, and it is logged even when decoration is null.
            Timber.tag("TextStyle").w("Trying to get a text style from outside of design system")
            null
        }
    }

    // Falls back to the original style at each step: no design-system match, a null decoration or
    // mapping, no entry for the style, or a mapping to UNKNOWN.
    return style?.let { decoration?.textStylesMapping?.get(it) }?.toTextStyle() ?: this
}

/**
 * This is the inverse of the table above. UNKNOWN yields null, so a mapping to it leaves the
 * caller's style untouched.
 */
private fun DataTextStyle.toTextStyle(): TextStyle? = when (this) {
    DataTextStyle.H0 -> App.typography.h0
    DataTextStyle.H1 -> App.typography.h1
    DataTextStyle.H2 -> App.typography.h2
    DataTextStyle.H3 -> App.typography.h3
    DataTextStyle.H4 -> App.typography.h4
    DataTextStyle.H5 -> App.typography.h5
    DataTextStyle.H6 -> App.typography.h6
    DataTextStyle.H7 -> App.typography.h7
    DataTextStyle.H8 -> App.typography.h8
    DataTextStyle.H9 -> App.typography.h9
    DataTextStyle.FEATURE1 -> App.typography.feature1
    DataTextStyle.FEATURE2 -> App.typography.feature2
    DataTextStyle.QUOTE -> App.typography.quote
    DataTextStyle.BUTTON -> App.typography.button
    DataTextStyle.BUTTON2 -> App.typography.button2
    DataTextStyle.OVERLINE -> App.typography.overline
    DataTextStyle.UNDERLINE -> App.typography.underline
    DataTextStyle.UNDERLINE2 -> App.typography.underline2
    DataTextStyle.BODY -> App.typography.body
    DataTextStyle.LEAD -> App.typography.lead
    DataTextStyle.LEAD2 -> App.typography.lead2
    DataTextStyle.BODY3 -> App.typography.body3
    DataTextStyle.SUBHEADING -> App.typography.subheading
    DataTextStyle.PREMIUM_H0 -> App.typography.premiumH0
    DataTextStyle.PREMIUM_H1 -> App.typography.premiumH1
    DataTextStyle.PREMIUM_H2 -> App.typography.premiumH2
    DataTextStyle.PREMIUM_H3 -> App.typography.premiumH3
    DataTextStyle.PREMIUM_BUTTON2 -> App.typography.premiumButton2
    DataTextStyle.PREMIUM_H6 -> App.typography.premiumH6
    DataTextStyle.PREMIUM_H8 -> App.typography.premiumH8
    DataTextStyle.PREMIUM_BODY1 -> App.typography.premiumBody1
    DataTextStyle.CD_OVERLINE -> App.typography.cdOverline
    DataTextStyle.CD_H1 -> App.typography.cdH1
    DataTextStyle.CD_BODY -> App.typography.cdBody
    DataTextStyle.UNKNOWN -> null
}

/**
 * This is the read-state dimming. Primary and accented text colors become textDimmed, and subdued
 * text becomes textInactive. Every other color, including the premium accent, stays as it is.
 */
@Composable
private fun Color.dim(): Color = when (this) {
    colors.text, colors.componentAccented, colors.textAccented -> colors.textDimmed
    colors.textSubdued -> colors.textInactive
    else -> this
}

/**
 * Premium articles start from the premium accent and all others from the regular accent, and both
 * then go through decoration. For a read article, the regular accent dims to textDimmed, but the
 * premium accent is not in dim's list and stays unchanged.
 */
@Composable
fun getPrimaryColor(decoration: VMDecoration?) = if (decoration?.style == Article.Style.PREMIUM) {
    colors.componentAccentedPremium.getDecorationStyleOrDefault(decoration)
} else {
    colors.componentAccented.getDecorationStyleOrDefault(decoration)
}

/**
 * Receiver-style form of getPrimaryColor. A null decoration yields the undecorated accent.
 */
@Composable
@JvmName("getPrimaryColorOf")
fun VMDecoration?.getPrimaryColor() = getPrimaryColor(this)

/**
 * Maps a theme color to its palette slot by equality. When two theme colors are equal, the first
 * branch wins. A null palette, a null slot, or an unlisted color returns this unchanged. Non-null
 * slots are wrapped with Color(...).
 */
@Composable
private fun Color.getDecorationStyleOrDefault(colors: Colors, palette: VMPalette?): Color = when (this) {
    colors.componentAccented -> palette?.primary
    colors.canvasSecondary -> palette?.backgroundSecondary
    colors.canvas -> palette?.backgroundPrimary
    colors.text -> palette?.textPrimary
    colors.textSubdued -> palette?.textSecondary
    colors.outline -> palette?.divider
    colors.canvasAds -> palette?.surfacePrimary
    colors.canvasSecondaryAds -> palette?.surfaceSecondary
    colors.componentInactive -> palette?.inactive
    colors.componentAccentedHover -> palette?.highlight

    // These branches cover the premium-specific theme colors, which map to the palette's premium
    // slots.
    colors.componentAccentedPremium -> palette?.premiumPrimary
    colors.canvasProminent -> palette?.premiumBackgroundPrimary
    colors.canvasMessaging -> palette?.premiumBackgroundSecondary
    colors.textAccentedPremium -> palette?.premiumTextPrimary
    else -> null
}?.let { Color(it) } ?: this

/**
 * Builds one AnnotatedString in which each rich-text item becomes one or more paragraphs. The
 * default style is decorated and recoloured once up front and reused for body text.
 * useParagraphIndentation indents the first line of a paragraph that follows a paragraph.
 * useParagraphSpacing adds 8dp spacers before paragraphs and a trailing newline after lists that
 * are not last.
 */
@Composable
fun List<RichTextItem>.toAnnotatedString(
    decoration: VMDecoration?,
    defaultTextStyle: TextStyle,
    useParagraphIndentation: Boolean = false,
    useParagraphSpacing: Boolean = false,
    firstLineIndent: TextUnit = Dimen.firstLineIndent
): AnnotatedString {
    val textColor = colors.text
    val decoratedStyle = defaultTextStyle.getDecorationWithColor(decoration, textColor)
    // Links inside paragraph markup are drawn in this color.
    val primaryColor = getPrimaryColor(decoration)

    // Every paragraph shares the decorated line height, so body, list and spacer paragraphs line
    // up on the same rhythm.
    val paragraphStyleFirst = ParagraphStyle(
        lineHeight = decoratedStyle.lineHeight,
    )

    // Only the first line is pushed in by firstLineIndent. Continuation lines start at zero.
    val paragraphStyleNext = paragraphStyleFirst.copy(
        textIndent = TextIndent(firstLineIndent, 0.sp)
    )

    val builder = AnnotatedString.Builder()
    val density = LocalDensity.current

    // Items failing isValid are dropped before layout.
    val items = filter { it.isValid() }
    for ((index, item) in items.withIndex()) {
        // Neighbours and the last position are taken from the unfiltered list
        val isLast = index == size - 1
        val isFirst = index == 0
        val next = if (isLast) null else this[index + 1]
        val prev = if (isFirst) null else this[index - 1]
        val prevIsParagraph = prev is RichTextParagraph && next?.isListItem != true
        val withSpacing = !isLast && useParagraphSpacing

        // The indented style is used only when indentation is on, the item is not first, and the
        // previous item is a paragraph not followed by a list item. In every other case the first
        // line starts flush.
        val paragraphStyle = if (isFirst || !useParagraphIndentation || !prevIsParagraph) {
            paragraphStyleFirst
        } else {
            paragraphStyleNext
        }

        when (item) {
            is RichTextParagraph -> {
                if (useParagraphSpacing) {
                    // The spacer goes before the paragraph, so with spacing on, the first
                    // paragraph also gets a gap above it.
                    builder.AppendSpacing(decoratedStyle, 8.dp)
                }
                builder.withStyle(paragraphStyle) {
                    val text = item.text
                    withStyleAndMarkup(
                        text = text?.value,
                        defaultStyle = decoratedStyle.toSpanStyle(),
                        linkColor = primaryColor,
                        markup = text?.markup
                    )
                }
            }
            is RichTextOrderedList -> {
                val textMeasurer = rememberTextMeasurer()
                builder.AppendSpacing(decoratedStyle, 8.dp)
                for ((i, it) in item.items.withIndex()) {
                    // Numbering restarts at 1 for each list, giving prefixes such as "1. ", "2. "
                    // and so on.
                    val prefix = "${i + 1}. "
                    // The continuation-line indent is the first-line indent plus the measured
                    // prefix width. Wrapped lines therefore start under the item text, not under
                    // the number. For example, with a 16sp indent at fontScale 1 and a prefix
                    // measuring 12dp, the result is 28sp. The remember has no keys, so the first
                    // value is kept across recompositions.
                    val prefixWidth = remember {
                        mutableStateOf(
                            with(density) {
                                val measuredWidth = textMeasurer.measure(
                                    AnnotatedString(prefix),
                                    decoratedStyle
                                ).size.width.toDp()
                                (firstLineIndent.toDp() + measuredWidth).toSp()
                            }
                        )
                    }
                    // The TextIndent takes firstLine, then restLine. The first line begins at the
                    // indent followed by the number, and later lines begin at prefixWidth.
                    builder.withStyle(
                        paragraphStyleFirst.copy(
                            textIndent = TextIndent(firstLineIndent, prefixWidth.value)
                        )
                    ) {
                        // The number shares the body span style, so it takes the same font, size
                        // and decorated color as the entry text.
                        withStyle(decoratedStyle.toSpanStyle()) {
                            append(prefix)
                            append(it.value)
                        }
                        // The trailing newline is added only after the list's final entry, and
                        // only when spacing is on and the list is not the last item.
                        if (withSpacing && i == item.items.size - 1) {
                            append("\n")
                        }
                    }
                }
                builder.AppendSpacing(decoratedStyle, 8.dp)
            }
            is RichTextUnorderedList -> {
                // This width must equal the first-line indent plus the bullet placeholder width
                // from getBulletInlineContent, so that wrapped lines align with the text after the
                // bullet. For example, 16sp + 4sp + 8sp gives 28sp.
                val prefixWidth = remember {
                    mutableStateOf(
                        with(density) {
                            (firstLineIndent.toDp() + bulletWidth.toDp() + bulletGapWidth.toDp()).toSp()
                        }
                    )
                }
                builder.AppendSpacing(decoratedStyle, 8.dp)
                item.items.forEachIndexed { i, it ->
                    builder.withStyle(
                        paragraphStyleFirst.copy(
                            textIndent = TextIndent(firstLineIndent, prefixWidth.value)
                        )
                    ) {
                        // This only inserts the InlineBulletId placeholder. The dot is drawn only
                        // if the Text showing this string receives a map containing that id, such
                        // as the one from getBulletInlineContent or getInlineContent.
                        appendBullet()
                        withStyle(decoratedStyle.toSpanStyle()) {
                            append(it.value)
                        }

                        if (withSpacing && i == item.items.size - 1) {
                            append("\n")
                        }
                    }
                }
                builder.AppendSpacing(decoratedStyle, 8.dp)
            }
            is RichTextQuote -> {
                // Quotes use the quote typography, passed through the same decoration swap and
                // text recolouring as the body.
                val quoteStyle = App.typography.quote.getDecorationWithColor(decoration, textColor)
                with(builder) {
                    withStyle(quoteStyle.toParagraphStyle()) {
                        // The newlines inside the quote's paragraph style open and close the quote
                        // with blank lines in its own line height.
                        append("\n")
                        withStyle(quoteStyle.toSpanStyle()) {
                            append(item.text.value)
                        }
                        append("\n")
                    }
                }
            }
            is RichTextHeading -> {
                // Headings always start from h8 and are then decorated. There is a 32dp spacer
                // above each heading except a leading one, and an 8dp spacer below.
                val headingStyle = App.typography.h8.getDecorationWithColor(decoration, textColor)
                if (!isFirst) {
                    builder.AppendSpacing(headingStyle, 32.dp)
                }
                builder.withStyle(headingStyle.toParagraphStyle()) {
                    withStyle(headingStyle.toSpanStyle()) {
                        append(item.text.value)
                    }
                }
                builder.AppendSpacing(headingStyle, 8.dp)
            }
            is RichTextItem.Unknown -> Unit
        }
    }
    return builder.toAnnotatedString()
}

/**
 * Appends a paragraph containing a single space whose font size and line height both equal dp
 * converted to sp, giving a vertical gap of about dp. Because dp.toSp divides by the font scale,
 * an 8dp gap at fontScale 1.3 becomes about 6.15sp, which renders back to 8dp.
 */
@Composable
private fun AnnotatedString.Builder.AppendSpacing(style: TextStyle, dp: Dp) {
    val sp = with(LocalDensity.current) { dp.toSp() }
    val paddingStyle = style.copy(
        fontSize = sp,
        lineHeight = sp
    )
    withStyle(paddingStyle.toParagraphStyle()) {
        withStyle(paddingStyle.toSpanStyle()) {
            append(" ")
        }
    }
}

/**
 * Picks a span style from the markup type, starting from defaultStyle. A null type keeps the
 * default, and link types also take linkColor and an underline. When a uri is present, the text is
 * wrapped in a UriTag string annotation, so consumers can find links with
 * getStringAnnotations(UriTag, ...).
 */
fun AnnotatedString.Builder.applyMarkup(
    markup: Markup,
    text: String,
    linkColor: Color,
    defaultStyle: SpanStyle
) {
    val style = when (markup.type) {
        null -> defaultStyle
        MarkupType.BOLD -> defaultStyle.copy(
            fontWeight = FontWeight.Bold
        )
        MarkupType.ITALIC -> defaultStyle.copy(
            fontStyle = FontStyle.Italic
        )
        MarkupType.UNDERLINE -> defaultStyle.copy(
            textDecoration = TextDecoration.Underline
        )
        MarkupType.LINK -> defaultStyle.copy(
            color = linkColor,
            textDecoration = TextDecoration.Underline
        )
        MarkupType.BOLD_ITALIC -> defaultStyle.copy(
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Italic
        )
        MarkupType.BOLD_LINK -> defaultStyle.copy(
            fontWeight = FontWeight.Bold,
            color = linkColor,
            textDecoration = TextDecoration.Underline
        )
        MarkupType.ITALIC_LINK -> defaultStyle.copy(
            fontStyle = FontStyle.Italic,
            color = linkColor,
            textDecoration = TextDecoration.Underline
        )
    }

    // Each push here is matched by the pop below under the same uri check, so annotations never
    // leak onto text appended later.
    markup.uri?.let {
        pushStringAnnotation(
            tag = UriTag,
            annotation = it
        )
    }

    withStyle(style) {
        append(text)
    }
    if (markup.uri != null) {
        pop()
    }
}

/**
 * Combines the types of two markups that share an offset. Bold, italic and link pair into their
 * combined types in either order. A null first type takes the second. Any other pair keeps the
 * first: UNDERLINE with BOLD stays UNDERLINE, and BOLD_ITALIC with LINK stays BOLD_ITALIC.
 */
private fun mergeTypes(type1: MarkupType?, type2: MarkupType?): MarkupType? = when {
    type1 == MarkupType.BOLD && type2 == MarkupType.ITALIC ||
        type1 == MarkupType.ITALIC && type2 == MarkupType.BOLD -> MarkupType.BOLD_ITALIC
    type1 == MarkupType.LINK && type2 == MarkupType.ITALIC ||
        type1 == MarkupType.ITALIC && type2 == MarkupType.LINK -> MarkupType.ITALIC_LINK
    type1 == MarkupType.BOLD && type2 == MarkupType.LINK ||
        type1 == MarkupType.LINK && type2 == MarkupType.BOLD -> MarkupType.BOLD_LINK
    type1 == null -> type2
    else -> type1
}

/**
 * Splits the text into unmarked gaps in defaultStyle and marked runs passed to applyMarkup. A null
 * text appends nothing. The walk relies on entries ordered by offset. An offset beyond the text
 * length makes substring throw, while a run's end is clipped to the text length.
 */
fun AnnotatedString.Builder.withStyleAndMarkup(
    text: String?,
    defaultStyle: SpanStyle,
    linkColor: Color,
    markup: List<Markup>?
) {
    if (text == null) return
    if (markup.isNullOrEmpty()) {
        withStyle(defaultStyle) {
            append(text)
        }
    } else {
        // Only consecutive entries with equal offsets are merged. The merged entry keeps the first
        // entry's length and uri, and only its type changes.
        val filtered = buildList {
            markup.forEach {
                when {
                    isEmpty() -> add(it)
                    last().offset == it.offset -> {
                        set(size - 1, last().copy(type = mergeTypes(last().type, it.type)))
                    }
                    else -> add(it)
                }
            }
        }
        val totalLength = text.length
        var prevEnd = 0
        // Example with "Hello world" and markup (0,5,BOLD), (0,5,ITALIC), (6,5,LINK). The first
        // two merge into BOLD_ITALIC, and "Hello" is appended bold-italic. Then " " is appended
        // plain, and "world" is appended as a link with prevEnd 11. The trailing append at the end
        // adds an empty string.
        for (it in filtered) {
            if (it.offset > prevEnd) {
                withStyle(defaultStyle) {
                    append(text.substring(prevEnd, it.offset))
                }
            }
            prevEnd = it.offset + it.length
            if (prevEnd > totalLength) {
                prevEnd = totalLength
            }
            val itString = text.substring(it.offset, prevEnd)
            applyMarkup(it, itString, linkColor, defaultStyle)
        }
        withStyle(defaultStyle) {
            append(text.substring(prevEnd, text.length))
        }
    }
}

/**
 * The non-breaking space keeps the chevron on the same line as the preceding word. The chevron
 * itself draws only with the InlineChevronId map.
 */
fun AnnotatedString.Builder.appendChevron() {
    append("\u00A0")
    appendInlineContent(InlineChevronId)
}

fun AnnotatedString.Builder.appendBullet() {
    appendInlineContent(InlineBulletId)
}

/**
 * Sets a framework paint's text size to this style's line height in pixels and returns the
 * magnitude of that paint's ascent, which is negative in Android font metrics. The paint uses the
 * default typeface, not the style's font.
 */
@Composable
fun TextStyle.getAscent(): Float {
    val textSize = with(LocalDensity.current) { lineHeight.toPx() }
    val paint = androidx.compose.ui.graphics.Paint().asFrameworkPaint()
    paint.textSize = textSize
    paint.isAntiAlias = true
    return abs(paint.fontMetrics.ascent)
}

@JvmName("applyComposeTextStyleTo")
fun applyComposeTextStyle(textView: TextView, context: Context, style: TextStyle) =
    textView.applyComposeTextStyle(context, style)

/**
 * Copies the parts of a Compose TextStyle that a TextView can express: size, line height as extra
 * spacing, em letter spacing, bold or italic, underline and strike-through. Unspecified values
 * leave the view's current settings alone.
 */
fun TextView.applyComposeTextStyle(context: Context, style: TextStyle) {
    if (!style.fontSize.isUnspecified) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize.value)
    }

    // Font size is set first, so the paint metrics read here reflect the new size.
    if (!style.lineHeight.isUnspecified) {
        val metrics = context.resources.displayMetrics
        val fontScale = context.resources.configuration.fontScale
        // The sp line height is converted to pixels as value × density × fontScale. The natural
        // font height, descent minus a negative ascent, is then subtracted. For example, 24sp at
        // density 2 gives 48px, and with a 38px font height the extra spacing is 10px. A zero or
        // negative difference sets nothing.
        val height = style.lineHeight.value * metrics.density * fontScale
        val textPaint = this.paint
        val size = ((height) - (textPaint.fontMetricsInt.descent - textPaint.fontMetricsInt.ascent))
        if (size > 0) {
            setLineSpacing(size, 1f)
        }
    }

    // TextView.letterSpacing is measured in ems, so sp letter spacing is ignored.
    if (!style.letterSpacing.isUnspecified && style.letterSpacing.type == TextUnitType.Em) {
        letterSpacing = style.letterSpacing.value
    }

    // SemiBold (600) and heavier count as bold, and a null weight counts as not bold.
    val bold = style.fontWeight?.let { it >= FontWeight.SemiBold } ?: false
    val italic = style.fontStyle == FontStyle.Italic

    // The new typeface is derived from the view's current typeface, so its family is kept and only
    // the bold or italic style changes.
    typeface = Typeface.create(
        typeface,
        when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
    )

    // The existing paint flags are kept, and underline and strike-through are only ever added
    // here, never cleared.
    var flags = paintFlags

    if (style.textDecoration?.contains(TextDecoration.Underline) == true) {
        flags = flags or Paint.UNDERLINE_TEXT_FLAG
    }
    paintFlags = if (style.textDecoration?.contains(TextDecoration.LineThrough) == true) {
        flags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        flags
    }
}

/**
 * Dot diameter. Together with the gap, it gives the bullet placeholder a width of 12sp, which the
 * list indent in toAnnotatedString also uses.
 */
private val bulletWidth = 4.sp
private val bulletGapWidth = 8.sp

/**
 * Returns a map from InlineBulletId to a placeholder 12sp wide and one font size tall, centred on
 * the text. A circle is drawn in it using the decorated text color. The remember has no keys, so
 * the placeholder, color and height from the first composition are reused afterwards.
 */
@Composable
fun TextStyle.getBulletInlineContent(decoration: VMDecoration?): Map<String, InlineTextContent> {
    val density = LocalDensity.current
    // The draw lambda can't read composition locals, so the color is resolved up front
    val color = colors.text.getDecorationStyleOrDefault(decoration)
    val height = with(density) { fontSize.toDp() }
    val bulletContent = remember {
        mutableStateOf(
            InlineTextContent(
                Placeholder(
                    with(density) { (bulletWidth.toDp() + bulletGapWidth.toDp()).toSp() },
                    this.fontSize,
                    PlaceholderVerticalAlign.TextCenter
                )
            ) {
                Canvas(
                    modifier = Modifier.height(height)
                ) {
                    // The radius is half the dot width, 2sp. It is centred 2sp from the left and
                    // halfway down the canvas, which leaves the 8sp gap free on the right.
                    val radius = (bulletWidth.value / 2).sp
                    drawCircle(
                        color = color,
                        radius = radius.toPx(),
                        center = Offset(bulletWidth.toPx() / 2, height.toPx() / 2)
                    )
                }
            }
        )
    }
    return mapOf(
        InlineBulletId to bulletContent.value
    )
}

/**
 * The chevron placeholder is one font size plus 1dp wide and one font size tall. The extra 1dp
 * matches the icon's 1dp start padding. The icon uses the given tint and has no content
 * description.
 */
@Composable
fun TextStyle.getInlineContentMapChevron(
    tint: Color,
    align: PlaceholderVerticalAlign = PlaceholderVerticalAlign.TextBottom
): Map<String, InlineTextContent> {
    val density = LocalDensity.current
    return mapOf(
        InlineChevronId to InlineTextContent(
            Placeholder(
                with(density) { (fontSize.toDp() + 1.dp).toSp() },
                fontSize,
                align
            )
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_chevronright),
                contentDescription = null,
                tint = tint,
                modifier = Modifier.padding(start = 1.dp, top = 1.dp)
            )
        }
    )
}

@Composable
@JvmName("getInlineContentMapChevronFor")
fun getInlineContentMapChevron(
    style: TextStyle,
    tint: Color,
    align: PlaceholderVerticalAlign = PlaceholderVerticalAlign.TextBottom
) = style.getInlineContentMapChevron(tint, align)

/**
 * Merges the bullet and chevron maps. Their keys differ, so neither entry replaces the other, and
 * the chevron takes the decoration's primary color.
 */
@Composable
fun TextStyle.getInlineContent(decoration: VMDecoration?): Map<String, InlineTextContent> =
        getBulletInlineContent(decoration) + getInlineContentMapChevron(getPrimaryColor(decoration))

/**
 * These ids link the append* helpers to the map builders' keys, so each pair must use the same
 * constant. UriTag is the annotation tag that applyMarkup puts on links.
 */
const val InlineBulletId = "inlineBullet"
const val InlineChevronId = "inlineChevron"
const val UriTag = "uriTag"
const val InlineArrowId = "inlineArrow"

/**
 * The arrow placeholder is 24dp square. It is converted through sp, so it renders at 24dp
 * regardless of font scale or this style's font size.
 */
@Composable
fun TextStyle.getInlineContentMapArrow(color: Color): Map<String, InlineTextContent> {
    val density = LocalDensity.current
    return mapOf(
        InlineArrowId to InlineTextContent(
            Placeholder(
                with(density) { 24.dp.toSp() },
                with(density) { 24.dp.toSp() },
                PlaceholderVerticalAlign.TextCenter
            )
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_arrow_right_alt_24),
                contentDescription = null,
                tint = color,
                modifier = Modifier.padding(start = 1.dp, top = 1.dp)
            )
        }
    )
}

@Composable
@JvmName("getInlineContentMapArrowFor")
fun getInlineContentMapArrow(style: TextStyle, color: Color) = style.getInlineContentMapArrow(color)

/**
 * This inserts only the InlineArrowId placeholder. The arrow draws only when the map from
 * getInlineContentMapArrow is passed alongside the string.
 */
fun AnnotatedString.Builder.appendArrow() {
    appendInlineContent(InlineArrowId)
}
