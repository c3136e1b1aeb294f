/*
 * Describes a news-feed item for an article link and builds the styled text its widget draws. The
 * data class holds the flags and strings, and its composable methods turn them into
 * AnnotatedStrings using the app typography, the current colors and the item's decorations. The
 * title method returns the text together with the inline-content map for the chevron. The two
 * subtitle methods style the source and its optional suffix.
 */
package se.soltavex.features.article

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.compose.appendChevron
import se.soltavex.compose.getColors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.compose.getInlineContentMapChevron
import se.soltavex.compose.getPrimaryColor
import se.soltavex.features.article.widgets.ArticleUrlWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.stats.ArticleStats

/**
 * The widget defaults to ArticleUrlWidget, so an instance uses that widget unless the caller
 * passes another one.
 */
data class VMArticleUrl(
    val articleStats: ArticleStats,
    val sponsored: Boolean,
    val source: String,
    val url: String?,
    val title: String,
    val label: String?,
    val isOmniKey: Boolean = false,
    val isPaywall: Boolean = false,
    val showPaywallPopup: Boolean = false,
    val sourceSuffix: String?,
    val sourceSuffixDecoration: VMDecoration?,
    val indexAmongAllSimpleUrls: Int,
    val showSubtitle: Boolean,
    val showTitleVignette: Boolean,
    val showTitleRightChevron: Boolean,
    val titleUnderlined: Boolean,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: VMItem.Widget = ArticleUrlWidget
) : VMItem() {
    // Only compact, non-sponsored articles get a divider in front of this item
    override val dividerBefore: VMItem? by lazy {
        // article is read on first access only, because of lazy. A null article yields no
        // divider. This item's own sponsored flag picks which kind of divider to use.
        if (article?.isCompact == true && article?.isSponsored == false) {
            // A sponsored item gets a plain line divider that reuses this item's spacing with top
            // and bottom padding set to zero (null spacing stays null) and points back to this
            // item as its parent.
            if (sponsored)
                VMLineDivider(
                    spacingInformation = spacingInformation?.copy(
                        topPadding = 0.dp,
                        bottomPadding = 0.dp
                    )
                ).apply { parentVM = this@VMArticleUrl }
            else
                VMLineDivider.lineDividerWithBackground(this)
        } else {
            null
        }
    }

    /**
     * The chevron map is built from the title style and the primary color even when
     * showTitleRightChevron is false, so the caller can always pass it along with the text.
     */
    @Composable
    fun getTitleTextAnnotated(): Pair<AnnotatedString, Map<String, InlineTextContent>> {
        val typography = App.typography
        val colors = getColors()

        // Both styles start from this item's decoration: h3 with the text color for the title, and
        // overline with the accented color for the vignette label.
        val style = getDecorationWithColor(typography.h3, decoration, colors.text)
        val vignetteStyle =
            getDecorationWithColor(typography.overline, decoration, colors.componentAccented)

        return buildAnnotatedString {
            withStyle(style.toParagraphStyle()) {
                // The label shows only when the flag is set and a label exists, so a label "news"
                // becomes "NEWS " in front of the title.
                if (showTitleVignette && label != null) {
                    withStyle(vignetteStyle.toSpanStyle()) {
                        append(label.uppercase())
                        append(" ")
                    }
                }
                // The label, title and chevron share one paragraph style, so they wrap together as
                // a single paragraph.
                withStyle(style.toSpanStyle()) { append(title) }
                if (showTitleRightChevron) appendChevron()
            }
        } to getInlineContentMapChevron(style, getPrimaryColor(decoration))
    }

    @Composable
    fun getSubtitleAnnotated(): AnnotatedString {
        val typography = App.typography
        val colors = getColors()

        return buildAnnotatedString {
            val textStyle = getDecorationStyleOrDefault(typography.h6, decoration)
            withStyle(textStyle.toParagraphStyle()) {
                // The source text always uses the subdued color, whatever color the decoration
                // sets.
                withStyle(textStyle.toSpanStyle().copy(color = colors.textSubdued)) { append(source) }
            }
        }
    }

    @Composable
    fun getSubtitleSuffixAnnotated(): AnnotatedString? {
        // A null suffix returns null so the caller can skip it. An empty suffix still builds an
        // empty string.
        if (sourceSuffix == null) return null

        val colors = getColors()

        // The suffix color comes from its own decoration and falls back to the subdued color,
        // unlike the source text.
        val textColor = getDecorationStyleOrDefault(colors.textSubdued, sourceSuffixDecoration)

        return buildAnnotatedString {
            val textStyle = getDecorationStyleOrDefault(App.typography.h6, sourceSuffixDecoration)
            withStyle(textStyle.toParagraphStyle()) {
                withStyle(textStyle.toSpanStyle().copy(color = textColor)) { append(sourceSuffix) }
            }
        }
    }
}
